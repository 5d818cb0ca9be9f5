/*
 * Static setters that fill ContactInfo's two @Inject fields, cinemaInfoProvider and storage, by
 * writing the package-private fields directly.
 */
package com.bravenix.pmkino3.ui.dialog;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.storage.Storage;

public final class ContactInfo_MembersInjector {
	public static void injectCinemaInfoProvider(ContactInfo instance, CinemaInfoProvider cinemaInfoProvider) {
		instance.cinemaInfoProvider = cinemaInfoProvider;
	}
	
	public static void injectStorage(ContactInfo instance, Storage storage) {
		instance.storage = storage;
	}
}
