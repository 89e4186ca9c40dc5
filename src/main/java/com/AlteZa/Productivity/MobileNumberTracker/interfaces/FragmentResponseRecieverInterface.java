/*
 * Receives the outcome of a network fetch, either success or error, each tagged with its ping
 * type.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;

public interface FragmentResponseRecieverInterface {
    void onFetchSuccess(NetworkHelper.PingType pingType);
    void onFetchError(NetworkHelper.PingType pingType);
}
