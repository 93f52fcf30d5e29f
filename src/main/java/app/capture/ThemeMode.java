/*
 * Whether the day widget's quick-action screen is drawn dark: the widget style's "theme" when the
 * app set it to "light" or "dark", otherwise the system's night mode.
 */
package app.capture;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONObject;

public final class ThemeMode {
    public final boolean isDark;

    public ThemeMode(Context context) {
        String theme;
        try {
            theme = new JSONObject(context.getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE).getString("value", "{}")).optString("theme");
        } catch (Exception e) {
            theme = "";
        }
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        this.isDark = theme.equals("dark") || (!theme.equals("light") && night);
    }
}
