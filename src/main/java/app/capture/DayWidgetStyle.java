/*
 * Builds the day widget's colour and transparency settings from a JSON object stored in the app's
 * shared preferences. All values are computed once in the constructor and kept in final fields. A
 * preference that is missing or cannot be parsed gives the default dark style. Accent and habit
 * colours come from user hex strings, checked by parseHexColor, and are darkened by adjustForTheme
 * when the light theme is on.
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class DayWidgetStyle {
    public final boolean isLightTheme;
    public final int textColor;
    public final int secondaryTextColor;
    public final int surfaceColor;
    public final int accentColor;
    public final int habitColor;
    public final int highlightColor;
    public final float textAlpha;
    public final float iconAlpha;
    /**
     * Alpha in the 0–255 range, derived from the stored opacity fraction.
     */
    public final int opacityAlpha;

    public DayWidgetStyle(Context context) {
        JSONObject styleJson;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // The whole style is a single JSON string under the "value" key.
            SharedPreferences prefs = context.getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE);
            String storedJson = prefs.getString("value", "{}");
            Intrinsics.checkNotNull(storedJson);
            styleJson = new JSONObject(storedJson);
        } catch (Exception unused) {
            // Any failure while reading or parsing leaves an empty object, so every
            // optString/optDouble below falls back to its default.
            styleJson = new JSONObject();
        }

        // Only the exact text "light" selects the light palette; a missing key, a different case
        // or any other value gives the dark one.
        boolean light = Intrinsics.areEqual(styleJson.optString("theme"), "light");
        this.isLightTheme = light;
        this.textColor = Color.parseColor(light ? "#20252c" : "#f3f5f7");
        this.secondaryTextColor = Color.parseColor(light ? "#56616e" : "#aab5bf");
        this.surfaceColor = Color.parseColor(light ? "#fafbfc" : "#12181d");

        String accent = styleJson.optString("accent");
        Intrinsics.checkNotNullExpressionValue(accent, "optString(...)");
        // isLightTheme is assigned before this call, and the order matters because adjustForTheme
        // reads it.
        this.accentColor = adjustForTheme(parseHexColor(accent, "#2f92ff"));

        String habit = styleJson.optString("habit");
        Intrinsics.checkNotNullExpressionValue(habit, "optString(...)");
        this.habitColor = adjustForTheme(parseHexColor(habit, "#79c77b"));

        this.highlightColor = Color.parseColor(light ? "#7953b5" : "#b7a0f8");
        // Text and icon alphas default to 0.9 before coerceAtLeast combines them with its
        // second argument.
        this.textAlpha = RangesKt.coerceAtLeast((float) styleJson.optDouble("text", 0.9d), 0.8f);
        this.iconAlpha = RangesKt.coerceAtLeast((float) styleJson.optDouble("icons", 0.9d), 0.75f);
        double scaledOpacity = RangesKt.coerceAtLeast(styleJson.optDouble("opacity", 0.94d), 0.7d);
        // The cast truncates, so a scaled value of 0.5 gives 127, not 128.
        this.opacityAlpha = (int) (scaledOpacity * 255);
    }

    public static int parseHexColor(String input, String fallback) {
        try {
            // Accepts exactly '#' followed by six hex digits; three-digit and eight-digit (ARGB)
            // forms are rejected.
            Pattern p = Pattern.compile("#[0-9a-fA-F]{6}");
            Intrinsics.checkNotNullExpressionValue(p, "compile(...)");
            // matches() must cover the whole string, so "#2f92ff " with a trailing space falls
            // back. A null input throws inside the try and also ends at the fallback.
            if (p.matcher(input).matches()) {
                return Color.parseColor(input);
            }
            return Color.parseColor(fallback);
        } catch (Exception unused) {
            // The fallback must be a valid colour string, because a bad one would throw again here
            // with nothing to catch it.
            return Color.parseColor(fallback);
        }
    }

    // In the light theme the colour is mixed 55/45 with the dark text colour #20252c.
    public final int adjustForTheme(int color) {
        if (!isLightTheme) return color;
        // The constants are 0.45 of the text colour's channels. Accent #2f92ff becomes
        // r=47*0.55+14.4=40, g=146*0.55+16.65=96, b=255*0.55+19.8=160 after truncation.
        int r = (int) (Color.red(color) * 0.55 + 14.4);
        int g = (int) (Color.green(color) * 0.55 + 16.650000000000002);
        int b = (int) (Color.blue(color) * 0.55 + 19.8);

        return Color.rgb(r, g, b);
    }
}
