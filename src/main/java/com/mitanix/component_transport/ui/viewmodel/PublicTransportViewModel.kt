/*
 * Asks TransportApi for departures when the view model is created. It drops every entry that
 * cannot become a complete PublicTransportItem and publishes the rest in list, earliest departure
 * first.
 */
package com.mitanix.component_transport.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.component_transport.data.api.TransportApi
import com.mitanix.component_transport.domain.entity.PublicTransportItem
import com.mitanix.feature_dashboard.data.api.onResult
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One instance serves every transport widget; the departures are loaded once, when it is created.
 */
class PublicTransportViewModel : ViewModel(), KoinComponent {

    private val transportApi: TransportApi by inject()

    /**
     * Stays unset until a successful response with a body arrives. Only one request is ever made.
     */
    val list = MutableLiveData<List<PublicTransportItem>>()

    init {
        // onResult runs this on the main thread, so list.value can be set directly. A failed
        // request or an empty body leaves list untouched. A null line or destination, or a
        // departure that does not parse, throws inside runCatching, and mapNotNull then drops that
        // one entry.
        transportApi.getDepartures().onResult { response ->
            response?.body()?.let { departures ->
                list.value = departures.mapNotNull { json ->
                    runCatching { PublicTransportItem(json.line!!, json.destination!!, DateTime.parse(json.departure)) }.getOrNull()
                }.sortedBy { it.departure }
            }
        }
    }
}
