/*
 * Binds the push manager to Firebase Cloud Messaging topics for the selected cinema. init must run
 * first, because it initializes Firebase. register then drops the old subscriptions and subscribes
 * to the cinema's topic, while unregister only drops them. subscribedTopics records what this
 * instance subscribed, so unsubscribe can remove exactly those plus the fixed topic all.
 */
package com.bravenix.pmkino3.notify.fcm

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.bravenix.pmkino3.Pmkino3App
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.controllers.notify.NotificationConfig
import com.bravenix.pmkino3.interfaces.notify.AndroidPushManager
import com.bravenix.pmkino3.models.Cinema
import com.bravenix.pmkino3.models.CinemaEnvironment

import java.util.HashSet
import java.util.Locale

import timber.log.Timber

class FcmPushManager : AndroidPushManager() {

    override fun init(app: Pmkino3App, config: NotificationConfig, cinemaInfoProvider: CinemaInfoProvider) {
        super.init(app, config, cinemaInfoProvider)
        FirebaseApp.initializeApp(app)
    }

    override fun register() {
        super.register()
        // Unsubscribing before subscribing means that switching cinemas leaves only the new
        // cinema's topic.
        val cinema: Cinema? = getCinema()
        if (cinema != null) {
            unsubscribe()
            subscribe(cinema)
        } else {
            Timber.i("Subscribe to FCM topics failed, no cinema selected")
        }
    }

    override fun unregister() {
        super.unregister()
        unsubscribe()
        Timber.i("Unsubscribed from FCM")
    }

    /**
     * Held only in memory, so after a restart the topics subscribed by an earlier process are not
     * known here.
     */
    private val subscribedTopics = HashSet<String>()
    private fun subscribe(cinema: Cinema) {
        val environment: CinemaEnvironment? = cinema.environment
        if (environment != null) {
            val messaging = FirebaseMessaging.getInstance()
            // For an environment named PROD and cinema id 42, this gives prod.42.all.
            val topic = String.format("%s.%s.all", environment.name.lowercase(Locale.getDefault()), cinema.id)
            messaging.subscribeToTopic(topic)
            subscribedTopics.add(topic)
            Timber.i("Subscribed to FCM topic=$topic")
        } else {
            Timber.wtf("No topic subscribed, environment is null")
        }
    }

    private fun unsubscribe() {
        val messaging = FirebaseMessaging.getInstance()
        messaging.unsubscribeFromTopic("all")
        // Iterates a copy, so removing from the set does not break the loop.
        for (topic in subscribedTopics.toList()) {
            messaging.unsubscribeFromTopic(topic)
            subscribedTopics.remove(topic)
            Timber.i("Unsubscribed from FCM topic=$topic")
        }
    }
}
