/*
 * RemoteViewsService for the widget's collection view; each binding request gets a new
 * DayWidgetViewsFactory built from the application context and the binding intent.
 */
package com.draradex.app.daywidget;

import app.capture.DayWidgetViewsFactory;

import android.content.Intent;
import android.widget.RemoteViewsService;

public final class DayWidgetCollectionService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DayWidgetViewsFactory(getApplicationContext(), intent);
    }
}
