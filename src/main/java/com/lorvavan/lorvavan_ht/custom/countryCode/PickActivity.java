/*
 * Lists countries from a bundled JSON asset and returns the tapped one to the caller. init builds
 * the list once: loadCountries reads the whole file, keeps each entry that Country.fromJson
 * accepts, and hands the list to CountryAdapter. A row tap calls pick, which serialises the
 * country, sets the result and closes the screen. Leaving without a tap sends back no country
 * extra.
 */
package com.lorvavan.lorvavan_ht.custom.countryCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerAdapter;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerViewHolder;
import com.lorvavan.lorvavan_ht.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Country calling-code picker. Lists assets/countries.json; a tap finishes with RESULT_OK and the
 * picked Country's JSON in the "country" extra (read by InputPresenter and XWebView).
 */
public class PickActivity extends BaseActivity {

    private static final String COUNTRY_FILE = "countries.json";

    private RecyclerView rvCountry;

    @Override
    public int initLayout() {
        return R.layout.activity_pick;
    }

    @Override
    public void initView() {
        rvCountry = (RecyclerView) findViewById(R.id.rv_country);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        rvCountry.setLayoutManager(new LinearLayoutManager(this));
        rvCountry.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvCountry.setAdapter(new CountryAdapter(loadCountries()));
    }

    /**
     * Reads the asset into memory in 8192-byte chunks, decodes it as UTF-8 and parses it as a JSON
     * array. An entry missing name or code is skipped. If the file cannot be opened or a parse
     * fails, the error is printed and the rows gathered so far are returned, possibly none.
     */
    private List<Country> loadCountries() {
        List<Country> countries = new ArrayList<>();
        try (InputStream in = getAssets().open(COUNTRY_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                Country country = Country.fromJson(array.getJSONObject(i).toString());
                if (country != null) {
                    countries.add(country);
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }

    /**
     * The extra is the JSON object built by Country.toJson, with name and code (for example code
     * 86); the receiver turns it back with Country.fromJson.
     */
    private void pick(Country country) {
        Intent data = new Intent();
        data.putExtra("country", country.toJson());
        setResult(RESULT_OK, data);
        finish();
    }

    private class CountryAdapter extends BaseRecyclerAdapter<Country> {

        CountryAdapter(List<Country> list) {
            super(PickActivity.this, list);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_country;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final Country model, int position) {
            ((TextView) holder.findViewById(R.id.tv_country_name)).setText(model.name);
            ((TextView) holder.findViewById(R.id.tv_country_code)).setText("+" + model.code);
            // model is final so the listener can capture it. Each bind replaces the row's previous
            // listener, so a recycled row always picks the country it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(model);
                }
            });
        }
    }
}
