/*
 * The units a scale reading can carry, kilograms or grams.
 */
package com.syvotro.android.scale.reader;

public enum UnitType {
    KG, G
}
