/*
 * Implementers supply a String through getPinyin, the interface's only method.
 */
package com.lorvavan.lorvavan_ht.custom.countryCode;

public interface PyEntity {
    String getPinyin();
}
