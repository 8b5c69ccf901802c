package com.mirezo.dogtrainingandroidapp;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Stores each new home-screen widget, then has WidgetSoundPlayReceiver draw every stored widget
 * idle, each with its own tap intent (the reset broadcast, ID_WIDGETA -73).
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DatabaseHandler db = new DatabaseHandler(context);
        for (int widgetID : appWidgetIds) {
            db.dodajWidget(widgetID);
        }
        db.close();

        Intent intent = new Intent(context, WidgetSoundPlayReceiver.class);
        intent.putExtra("ID_WIDGETA", -73);
        context.sendBroadcast(intent);
    }
}
