package com.fentaza.api.libary;

import jalroNo.subscription.productIds;

/**
 * Callbacks supplied by the host app through which the SDK reports subscription results.
 */
public interface RPLive_SubscriptionDelegate_Protocol {

    /**
     * Called with the details of a subscription response.
     *
     * @param response : the subscription response details
     */

    void RPLive_subscriptionResponse(RPLive_SubscriptionResponse response);

    /**
     * Called with the result of a product ids request.
     *
     * @param result true if the product descriptions / prices were retrieved, and false if there was
     *               a problem accessing the information
     */
    void RPLive_getProductIdsOK(boolean result, productIds subscriptionProductIds);

    /**
     * Called when a previously requested subscription activation code is available.
     *
     * @param result : "true" if the information is available for retrieval
     *               "false' if there's a problem
     */
    void RPLive_getSubscriptionActivationCodeCompletedOK(boolean result, String iTunesSubscriptionActivationCode);
}
