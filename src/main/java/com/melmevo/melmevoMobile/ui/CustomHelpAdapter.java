/*
 * Adapter that feeds a list of HelpRowItem entries to a ListView. Every row inflates the same
 * blank layout and shows the item's title in R.id.title. The row's root view is tagged with the
 * item's eHelpScreens value, and HelpFragment.onItemClick reads that tag to choose the help text.
 * The list is held by reference, so changes to it show only after refresh is called.
 */
package com.melmevo.melmevoMobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevo.melmevo.R;

import java.util.List;

public class CustomHelpAdapter extends BaseAdapter {
	
	LinearLayout helptextlayout;
	
	Context context;
	/**
	 * This is the caller's list, not a copy. Adding or removing items needs refresh before the
	 * ListView sees them.
	 */
	List<HelpRowItem> rowItem;

	/**
	 * The constructor is package-private, so only classes in the ui package, such as HelpFragment,
	 * can create this adapter.
	 */
	CustomHelpAdapter(Context context, List<HelpRowItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
	}

	public void refresh() {
		// This makes the attached ListView query getCount and getView again.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rowItem.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// HelpRowItem does not override equals, so indexOf matches by identity. The result equals
		// position unless the same object appears twice in the list, in which case the earlier
		// index is returned.
		return rowItem.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpRowItem row_pos =  rowItem.get(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null helpscreen throws NullPointerException at this switch. Each of the nine enum
		// constants has a case, and they differ only in the tag value. A passed-in convertView is
		// never reused; a fresh row is inflated for every call.
		switch(row_pos.getHelpscreen()){
		case HELP_GENERAL:
			 
				     // With a null parent, the layout parameters declared on the XML root are not
				     // applied to the row.
				     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
				     TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
				     txtTitle.setText(row_pos.getTitle());
					 // HelpFragment.onItemClick casts this tag back to eHelpScreens, so every row
					 // must carry one.
					 convertView.setTag(HelpRowItem.eHelpScreens.HELP_GENERAL);
			break;
			case HELP_ALERT_SCREEN:
				 
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle2 = (TextView) convertView.findViewById(R.id.title);

					  
            
			      txtTitle2.setText(row_pos.getTitle());
				  convertView.setTag(HelpRowItem.eHelpScreens.HELP_ALERT_SCREEN);

			       
			        
			       break;
			case  HELP_DOWNLOADING:
				 
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle3 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle3.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_DOWNLOADING); 
			break;
			case HELP_DRIVING_SCREEN:
				
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle4 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle4.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_DRIVING_SCREEN); 
			break;
			case HELP_DRIVINGSTYLE:
			
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle5 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle5.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_DRIVINGSTYLE); 
			break;
			case HELP_GENERAL_SETTINGS:
				 
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			      TextView txtTitle6 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle6.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_GENERAL_SETTINGS); 
			break;
			case HELP_SUBSCRIPTIONS:
				
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle7 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle7.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_SUBSCRIPTIONS); 
			break;
			case HELP_TRIPCOMPUTER:
				
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle8 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle8.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_TRIPCOMPUTER); 
			break;
			case HELP_WARNING_SETTINGS:
				
			     convertView =  mInflater.inflate(R.layout.help_list_item_blank, null);
			     TextView txtTitle9 = (TextView) convertView.findViewById(R.id.title);
			     txtTitle9.setText(row_pos.getTitle());
				 convertView.setTag(HelpRowItem.eHelpScreens.HELP_WARNING_SETTINGS); 
			break;
			default:
				break;

		}
		
		return convertView;
	}


}
