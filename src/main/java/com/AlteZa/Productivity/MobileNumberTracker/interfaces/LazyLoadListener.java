/*
 * Two-source loading contract for a query: localCallable returns BaseModel results synchronously,
 * serverCallable only starts a server request, and each onLocalFetched or onServerFetched call
 * hands back a result list together with its query.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

import com.AlteZa.Productivity.MobileNumberTracker.models.BaseModel;

import java.util.List;

public interface LazyLoadListener {
    List<? extends BaseModel> localCallable(String query);
    void onLocalFetched(List<? extends BaseModel> data, String query);
    void serverCallable(String query);
    void onServerFetched(List<? extends BaseModel> data, String query);
}
