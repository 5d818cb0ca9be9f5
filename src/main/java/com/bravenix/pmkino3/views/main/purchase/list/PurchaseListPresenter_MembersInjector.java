/*
 * Assigns the presenter's five collaborators, the network, API, storage, authentication and
 * feature managers, straight into its package-visible fields, with one static method per field.
 * Each method only stores the given reference, so a field stays unset until its method is called,
 * and nothing here checks for null or enforces an order.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.storage.Storage;

public final class PurchaseListPresenter_MembersInjector
{
    public static void injectNetworkManager(final PurchaseListPresenter instance, final NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }
    
    public static void injectApi(final PurchaseListPresenter instance, final ApiManager api) {
        instance.api = api;
    }
    
    public static void injectStorage(final PurchaseListPresenter instance, final Storage storage) {
        instance.storage = storage;
    }
    
    public static void injectAuthManager(final PurchaseListPresenter instance, final AuthManager authManager) {
        instance.authManager = authManager;
    }
    
    public static void injectFeatureManager(final PurchaseListPresenter instance, final FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }
}
