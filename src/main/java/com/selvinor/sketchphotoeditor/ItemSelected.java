/*
 * Declares one no-argument callback, isImageSelected, for implementers to supply.
 */
package com.selvinor.sketchphotoeditor;

public interface ItemSelected {
    public void isImageSelected();
}
