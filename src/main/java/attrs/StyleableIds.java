/*
 * Fixed tables of attribute ids, one array per styled lookup, shared as static constants by every
 * caller; several are empty and some reuse an id, such as 16843126 in both idsS and idsU.
 */
package attrs;

/** Attribute-id arrays used for styled attribute lookups. */
public abstract class StyleableIds {
    /**
     * An empty set requests no attributes, so a lookup with it has no entries to read.
     */
    public static final int[] emptyIdsA = {};
    public static final int[] idsB = {16842931};
    public static final int[] idsC = {16843071};
    /**
     * Every non-empty array lists its ids in ascending numeric order; keep new entries sorted, as
     * the styled-attribute lookup expects sorted ids.
     */
    public static final int[] idsD = {2130968650, 2130968657, 2130968811, 2130969138, 2130969640, 2130969790};
    public static final int[] emptyIdsE = {};
    public static final int[] idsF = {16843033, 2130969605, 2130969773, 2130969774};
    public static final int[] idsG = {16843074, 2130969767, 2130969768, 2130969769};
    public static final int[] idsH = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] emptyIdsI = {};
    public static final int[] emptyIdsJ = {};
    public static final int[] idsK = {2130968624};
    public static final int[] idsL = {16843016, 2130968755, 2130968756, 2130968757};
    public static final int[] idsM = {16843015, 2130968722, 2130968732, 2130968733};
    public static final int[] emptyIdsN = {};
    public static final int[] idsO = {16843436, 16843437};
    public static final int[] idsP = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] emptyIdsQ = {};
    public static final int[] emptyIdsR = {};
    public static final int[] idsS = {16843126, 16843465, 2130969471};
    public static final int[] idsT = {2130969473, 2130969480};
    public static final int[] idsU = {16842930, 16843126, 16843131, 16843362, 2130969505};
    public static final int[] emptyIdsV = {};
    public static final int[] emptyIdsW = {};
    public static final int[] emptyIdsX = {};
    /**
     * final fixes only the array reference, so writing an element would change this set for all
     * callers.
     */
    public static final int[] idsY = {16842752, 16842970, 2130969475, 2130969478, 2130969747};
    public static final int[] idsZ = {16842964, 2130968659, 2130968660};
    public static final int[] idsAA = {16842960, 16842994, 16842995};
}
