/*
 * Robolectric tests of the bundled assets. CityDatabase must answer the province and city queries
 * the way the city picker and profile screens use them. The solar term and profession JSON files
 * must parse the way the app reads them. The config names the plain Application class, so the
 * app's own application class does not run.
 */
package cn.fenvonor.yangsheng.util.db;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import cn.fenvonor.yangsheng.model.CityModel;
import cn.fenvonor.yangsheng.model.SolarTerm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

/** The asset city database answers CityDatabase's queries the way the city picker and profile use them; the asset JSON files parse as the app reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void provinceAndCityLookups() {
        CityDatabase db = new CityDatabase(context);
        List<String> provinces = db.getProvinceNames();
        // The asset holds 34 provinces.
        assertEquals(34, provinces.size());
        // the picker passes the wheel position as province_id
        int zhejiang = provinces.indexOf("浙江省");
        List<CityModel> cities = db.getCities(zhejiang);
        assertEquals(11, cities.size());
        // Zhejiang has 11 cities, with Hangzhou first.
        assertEquals("杭州市", cities.get(0).getName());

        long hangzhou = db.findCityNumByMinName("杭州市");
        // The lookups must round-trip. The name gives 330100, the same number sits at Zhejiang
        // position 0, and it leads back to the province and the name.
        assertEquals(330100, hangzhou);
        assertEquals(hangzhou, db.getCityNumAt(zhejiang, 0));
        assertEquals(zhejiang, db.getProvinceIdByCityNum((int) hangzhou));
        assertEquals("杭州市", db.getCityName((int) hangzhou));
    }

    @Test
    public void solarTermsAndProfessionsParse() throws IOException {
        List<SolarTerm> terms = new Gson().fromJson(asset("solarTerm.json"), new TypeToken<List<SolarTerm>>() {}.getType());
        assertEquals("立春 雨水 惊蛰 春分 清明 谷雨 立夏 小满 芒种 夏至 小暑 大暑 立秋 处暑 白露 秋分 寒露 霜降 立冬 小雪 大雪 冬至 小寒 大寒",
                terms.stream().map(SolarTerm::getName).collect(Collectors.joining(" ")));
        for (SolarTerm term : terms) {
            // Opening each image throws IOException if the asset is absent, which fails the test.
            context.getAssets().open("solar_term_images/" + term.getSuit_img()).close();
        }
        JsonArray professions = new JsonParser().parse(asset("profession.json")).getAsJsonArray();
        // The first profession has id 1.
        assertEquals(1, professions.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("学生", professions.get(0).getAsJsonObject().get("name").getAsString());
    }

    private String asset(String name) throws IOException {
        // Try-with-resources closes the stream, and the whole asset is read as UTF-8.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
