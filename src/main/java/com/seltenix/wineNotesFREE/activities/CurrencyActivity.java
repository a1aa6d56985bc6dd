/*
 * Screen that lists every currency known to the Java runtime, sorted by display name, in a
 * ListView backed by CurrencyAdapter. onCreate sets the layout and toolbar, then builds the list.
 */
package com.seltenix.wineNotesFREE.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.adapter.CurrencyAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Set;

public class CurrencyActivity extends AppActivity {

    /**
     * Comparator used to sort the display currencies list.
     */
    private final Comparator<Currency> CurrencySorter = new Comparator<Currency>() {
        @Override
        public int compare(Currency lhsCurrency, Currency rhsCurrency) {
            // getDisplayName() uses the default locale, so the order follows the device language;
            // String.compareTo is case-sensitive, so names starting with an uppercase letter sort
            // before lowercase ones.
            return lhsCurrency.getDisplayName().compareTo(rhsCurrency.getDisplayName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_selector);
        configureToolbar(getString(R.string.select_currency));
        initListView();
    }

    /**
     * Load and init the list view.
     */
    private void initListView() {
        Set<Currency> currencySet = Currency.getAvailableCurrencies();
        ListView currencyListView = findViewById(R.id.list_currency);

        ArrayList<Currency> currencyList = new ArrayList<>();
        // getAvailableCurrencies returns an unordered Set, so it is copied into a list that can be
        // sorted.
        Collections.addAll(currencyList, currencySet.toArray(new Currency[currencySet.size()]));
        Collections.sort(currencyList, CurrencySorter);
        currencyListView.setAdapter(new CurrencyAdapter(this, currencyList));
    }

}
