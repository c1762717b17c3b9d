/*
 * Groups integer attribute identifiers into public arrays, one per kind of widget, for other code
 * to read by index; the abstract class holds nothing but these constants.
 */
package app.attrs;

public abstract class AttrIds {
    /**
     * The first entry here also opens iconAttrs, so that identifier appears in two arrays.
     */
    public static final int[] viewAttrs = {16843173, 16843551, 16844359, 2130968620, 2130969039};
    public static final int[] buttonAttrs = {2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958};
    public static final int[] textAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968950, 2130968959, 2130968960, 2130968961, 2130969498};
    public static final int[] imageAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] iconAttrs = {16843173, 16844052};
}
