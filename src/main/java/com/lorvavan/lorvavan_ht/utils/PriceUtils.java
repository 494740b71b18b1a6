package com.lorvavan.lorvavan_ht.utils;

import android.content.Context;

import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.vondear.rxtool.RxDataTool;

import java.text.DecimalFormat;

public class PriceUtils {
    private Context context;


    public PriceUtils(Context mContext) {
        context = mContext;
    }

    /**
     * hidden_number drops zero decimals; otherwise two decimals are kept. For IDR the separators
     * are swapped: 1234567.5 → "1,234,567.5" → "1.234.567,5". The currency is the one stored at
     * each call.
     */
    public String formatPrice(String pirce, boolean hidden_number) {
        String currency = UserConfig.getCurrency(context);
        //金额小数位数隐藏
        DecimalFormat decimalFormat;
        if (hidden_number) {
            decimalFormat = new DecimalFormat("###,##0.##");
        } else {
            decimalFormat = new DecimalFormat("###,##0.00");
        }

        pirce = decimalFormat.format(RxDataTool.stringToDouble(pirce));
        if (currency.equals("IDR")) {
            if (pirce.contains(".")) {
                String[] split = pirce.split("\\.");
                pirce = split[0].replace(",", ".") + "," + split[1];
            } else {
                pirce = pirce.replace(",", ".");
            }
        }

        return pirce;

    }


}
