// Stand-in for CountryCodePicker (served by no registry here): a label that opens a list of countries to pick from.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library lists every country with its flag, while this stub offers only these fifteen names
 * and dialling codes in a plain dialog.
 */
public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private static final Country[] COUNTRIES = {
            new Country("AU", "61", "Australia"),
            new Country("BD", "880", "Bangladesh"),
            new Country("CA", "1", "Canada"),
            new Country("DE", "49", "Germany"),
            new Country("FR", "33", "France"),
            new Country("GB", "44", "United Kingdom"),
            new Country("IN", "91", "India"),
            new Country("KE", "254", "Kenya"),
            new Country("NG", "234", "Nigeria"),
            new Country("PK", "92", "Pakistan"),
            new Country("SA", "966", "Saudi Arabia"),
            new Country("SG", "65", "Singapore"),
            new Country("AE", "971", "United Arab Emirates"),
            new Country("US", "1", "United States"),
            new Country("ZA", "27", "South Africa"),
    };

    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Country \u25BE");
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            names[i] = COUNTRIES[i].name + " (+" + COUNTRIES[i].phoneCode + ")";
        }
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> select(COUNTRIES[which]))
                .show());
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.onCountryChangeListener = onCountryChangeListener;
    }

    // Picks the country with this ISO code (e.g. "IN") as a tap in the list would.
    public void setCountryForNameCode(String nameCode) {
        for (Country country : COUNTRIES) {
            if (country.nameCode.equalsIgnoreCase(nameCode)) {
                select(country);
                return;
            }
        }
    }

    private void select(Country country) {
        setText(country.nameCode + " +" + country.phoneCode + " \u25BE");
        if (onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected(country);
        }
    }
}
