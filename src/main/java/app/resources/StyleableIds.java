/*
 * Keeps public static final int arrays beside int constants whose names end in IndexN and whose
 * values equal N, the position of an entry in the array named by the prefix. The class declares no
 * methods or other state, so all behaviour lies with the code that reads these constants. When an
 * Android TypedArray is obtained with one of these arrays, the value for the entry at position N
 * is read at index N, which is the number the matching IndexN constant holds. The array references
 * are final but their elements can still be written, and STYLEABLE shares one array object with
 * attrs7f04008f. Every array with more than one entry lists its ids in strictly ascending order.
 */
package app.resources;

// Attribute id arrays, named after their first attribute id, each followed by the indices into it
public abstract class StyleableIds
{
    /**
     * Eight entries in ascending order, and each position from 0 to 7 has its own index constant.
     * The Of8 suffix matches that length and keeps this name apart from attrs010100d4Of21, whose
     * first entry is the same id, 16842964.
     */
    public static final int[] attrs010100d4Of8 = new int[]{ 16842964, 16843919, 16844096, 2130968931, 2130968954, 2130969173, 2130969174, 2130969458 };
    public static final int attrs010100d4Of8Index0 = 0;
    public static final int attrs010100d4Of8Index1 = 1;
    public static final int attrs010100d4Of8Index2 = 2;
    public static final int attrs010100d4Of8Index3 = 3;
    public static final int attrs010100d4Of8Index4 = 4;
    public static final int attrs010100d4Of8Index5 = 5;
    public static final int attrs010100d4Of8Index6 = 6;
    public static final int attrs010100d4Of8Index7 = 7;

    /**
     * Two adjacent ids, 2130969170 and 2130969171, with a constant for each position.
     */
    public static final int[] attrs7f040252 = new int[]{ 2130969170, 2130969171 };
    public static final int attrs7f040252Index0 = 0;
    public static final int attrs7f040252Index1 = 1;

    /**
     * Nine entries, but the index constants start at 1, so the first entry, 16843065, has no named
     * position; attrs01010139Index8 is the last valid index because the length is 9.
     */
    public static final int[] attrs01010139 = new int[]{ 16843065, 2130969026, 2130969059, 2130969241, 2130969402, 2130969405, 2130969611, 2130969614, 2130969616 };
    public static final int attrs01010139Index1 = 1;
    public static final int attrs01010139Index2 = 2;
    public static final int attrs01010139Index3 = 3;
    public static final int attrs01010139Index4 = 4;
    public static final int attrs01010139Index5 = 5;
    public static final int attrs01010139Index6 = 6;
    public static final int attrs01010139Index7 = 7;
    public static final int attrs01010139Index8 = 8;

    /**
     * A single-entry array, so index 0 is its only valid position.
     */
    public static final int[] attrs7f0401ef = new int[]{ 2130969071 };
    public static final int attrs7f0401efIndex0 = 0;

    /**
     * Eighteen entries with constants for positions 0 through 16; the last entry, 2130969399 at
     * position 17, has none. Its first id, 16843039, also opens attrs0101011fOf8, and the length
     * suffixes tell the two names apart.
     */
    public static final int[] attrs0101011fOf18 = new int[]{ 16843039, 16843840, 2130968659, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968683, 2130968684, 2130968685, 2130969015, 2130969304, 2130969306, 2130969307, 2130969310, 2130969396, 2130969399 };
    public static final int attrs0101011fOf18Index0 = 0;
    public static final int attrs0101011fOf18Index1 = 1;
    public static final int attrs0101011fOf18Index2 = 2;
    public static final int attrs0101011fOf18Index3 = 3;
    public static final int attrs0101011fOf18Index4 = 4;
    public static final int attrs0101011fOf18Index5 = 5;
    public static final int attrs0101011fOf18Index6 = 6;
    public static final int attrs0101011fOf18Index7 = 7;
    public static final int attrs0101011fOf18Index8 = 8;
    public static final int attrs0101011fOf18Index9 = 9;
    public static final int attrs0101011fOf18Index10 = 10;
    public static final int attrs0101011fOf18Index11 = 11;
    public static final int attrs0101011fOf18Index12 = 12;
    public static final int attrs0101011fOf18Index13 = 13;
    public static final int attrs0101011fOf18Index14 = 14;
    public static final int attrs0101011fOf18Index15 = 15;
    public static final int attrs0101011fOf18Index16 = 16;

    /**
     * Thirteen entries, with only attrs0101013fIndex3 declared, so attrs0101013f[3] is 2130968722.
     * Positions 8 to 12 hold 2130968844, 2130968845, 2130968847, 2130968848 and 2130968850, and
     * attrs7f04010c lists these same ids too, at different positions.
     */
    public static final int[] attrs0101013f = new int[]{ 16843071, 16843072, 2130968721, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968844, 2130968845, 2130968847, 2130968848, 2130968850 };
    public static final int attrs0101013fIndex3 = 3;

    /**
     * Forty-two entries, the longest array here after attrs0101000eOf65. Index constants cover
     * positions 0 through 37 and 39 through 41. Position 38, which holds 2130969399, has no
     * constant, while 2130969396 just before it is attrs01010034Of42Index37. Its first id,
     * 16842804, also opens attrs01010034Of7, attrs01010034And0101057f and
     * attrs01010034And7f04016d.
     */
    public static final int[] attrs01010034Of42 = new int[]{ 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968743, 2130968744, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968765, 2130968766, 2130968767, 2130968769, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968943, 2130969027, 2130969042, 2130969046, 2130969373, 2130969396, 2130969399, 2130969408, 2130969540, 2130969549 };
    public static final int attrs01010034Of42Index0 = 0;
    public static final int attrs01010034Of42Index1 = 1;
    public static final int attrs01010034Of42Index2 = 2;
    public static final int attrs01010034Of42Index3 = 3;
    public static final int attrs01010034Of42Index4 = 4;
    public static final int attrs01010034Of42Index5 = 5;
    public static final int attrs01010034Of42Index6 = 6;
    public static final int attrs01010034Of42Index7 = 7;
    public static final int attrs01010034Of42Index8 = 8;
    public static final int attrs01010034Of42Index9 = 9;
    public static final int attrs01010034Of42Index10 = 10;
    public static final int attrs01010034Of42Index11 = 11;
    public static final int attrs01010034Of42Index12 = 12;
    public static final int attrs01010034Of42Index13 = 13;
    public static final int attrs01010034Of42Index14 = 14;
    public static final int attrs01010034Of42Index15 = 15;
    public static final int attrs01010034Of42Index16 = 16;
    public static final int attrs01010034Of42Index17 = 17;
    public static final int attrs01010034Of42Index18 = 18;
    public static final int attrs01010034Of42Index19 = 19;
    public static final int attrs01010034Of42Index20 = 20;
    public static final int attrs01010034Of42Index21 = 21;
    public static final int attrs01010034Of42Index22 = 22;
    public static final int attrs01010034Of42Index23 = 23;
    public static final int attrs01010034Of42Index24 = 24;
    public static final int attrs01010034Of42Index25 = 25;
    public static final int attrs01010034Of42Index26 = 26;
    public static final int attrs01010034Of42Index27 = 27;
    public static final int attrs01010034Of42Index28 = 28;
    public static final int attrs01010034Of42Index29 = 29;
    public static final int attrs01010034Of42Index30 = 30;
    public static final int attrs01010034Of42Index31 = 31;
    public static final int attrs01010034Of42Index32 = 32;
    public static final int attrs01010034Of42Index33 = 33;
    public static final int attrs01010034Of42Index34 = 34;
    public static final int attrs01010034Of42Index35 = 35;
    public static final int attrs01010034Of42Index36 = 36;
    public static final int attrs01010034Of42Index37 = 37;
    public static final int attrs01010034Of42Index39 = 39;
    public static final int attrs01010034Of42Index40 = 40;
    public static final int attrs01010034Of42Index41 = 41;

    /**
     * Seven entries, all with index constants. attrs7f0400a6Index4 and attrs7f0400a6Index6 point
     * at 2130969393 and 2130969426, the two ids that attrs7f0400a5 holds at its positions 1 and 2.
     */
    public static final int[] attrs7f0400a6 = new int[]{ 2130968742, 2130968761, 2130968762, 2130968763, 2130969393, 2130969425, 2130969426 };
    public static final int attrs7f0400a6Index0 = 0;
    public static final int attrs7f0400a6Index1 = 1;
    public static final int attrs7f0400a6Index2 = 2;
    public static final int attrs7f0400a6Index3 = 3;
    public static final int attrs7f0400a6Index4 = 4;
    public static final int attrs7f0400a6Index5 = 5;
    public static final int attrs7f0400a6Index6 = 6;

    /**
     * Three entries, 2130969060, 2130969062 and 2130969063, each with an index constant.
     */
    public static final int[] attrs7f0401e4 = new int[]{ 2130969060, 2130969062, 2130969063 };
    public static final int attrs7f0401e4Index0 = 0;
    public static final int attrs7f0401e4Index1 = 1;
    public static final int attrs7f0401e4Index2 = 2;

    /**
     * Two entries, 2130968783 and 2130968786, each with an index constant.
     */
    public static final int[] attrs7f0400cf = new int[]{ 2130968783, 2130968786 };
    public static final int attrs7f0400cfIndex0 = 0;
    public static final int attrs7f0400cfIndex1 = 1;

    /**
     * Three entries. The middle one, 2130969219, is also the only entry of attrs7f040283, where it
     * sits at index 0 rather than 1.
     */
    public static final int[] attrs7f0400d0 = new int[]{ 2130968784, 2130969219, 2130969394 };
    public static final int attrs7f0400d0Index0 = 0;
    public static final int attrs7f0400d0Index1 = 1;
    public static final int attrs7f0400d0Index2 = 2;

    /**
     * Two adjacent ids. attrs7f040063Of1 repeats the first of them in a separate one-entry array,
     * and the Of2 and Of1 suffixes tell the names apart.
     */
    public static final int[] attrs7f040063Of2 = new int[]{ 2130968675, 2130968676 };
    public static final int attrs7f040063Of2Index0 = 0;
    public static final int attrs7f040063Of2Index1 = 1;

    /**
     * Seventeen entries with constants for positions 0 to 12, 15 and 16. Positions 13 and 14,
     * which hold 2130969396 and 2130969399, have none. attrs0101000eOf22 and attrs0101000eOf65
     * share its first id, 16842766.
     */
    public static final int[] attrs0101000eOf17 = new int[]{ 16842766, 2130968659, 2130968660, 2130968689, 2130968931, 2130968943, 2130968971, 2130968972, 2130969027, 2130969040, 2130969229, 2130969347, 2130969373, 2130969396, 2130969399, 2130969408, 2130969632 };
    public static final int attrs0101000eOf17Index0 = 0;
    public static final int attrs0101000eOf17Index1 = 1;
    public static final int attrs0101000eOf17Index2 = 2;
    public static final int attrs0101000eOf17Index3 = 3;
    public static final int attrs0101000eOf17Index4 = 4;
    public static final int attrs0101000eOf17Index5 = 5;
    public static final int attrs0101000eOf17Index6 = 6;
    public static final int attrs0101000eOf17Index7 = 7;
    public static final int attrs0101000eOf17Index8 = 8;
    public static final int attrs0101000eOf17Index9 = 9;
    public static final int attrs0101000eOf17Index10 = 10;
    public static final int attrs0101000eOf17Index11 = 11;
    public static final int attrs0101000eOf17Index12 = 12;
    public static final int attrs0101000eOf17Index15 = 15;
    public static final int attrs0101000eOf17Index16 = 16;

    /**
     * One entry, 2130968675, equal to attrs7f040063Of2[0] but held in an array object of its own.
     */
    public static final int[] attrs7f040063Of1 = new int[]{ 2130968675 };
    public static final int attrs7f040063Of1Index0 = 0;

    /**
     * Two entries, 2130969085 and 2130969177, each with an index constant.
     */
    public static final int[] attrs7f0401fd = new int[]{ 2130969085, 2130969177 };
    public static final int attrs7f0401fdIndex0 = 0;
    public static final int attrs7f0401fdIndex1 = 1;

    /**
     * Three entries, 16843017, 16843264 and 2130969012, each with an index constant.
     */
    public static final int[] attrs01010109 = new int[]{ 16843017, 16843264, 2130969012 };
    public static final int attrs01010109Index0 = 0;
    public static final int attrs01010109Index1 = 1;
    public static final int attrs01010109Index2 = 2;

    /**
     * Two entries, 2130969057 and 2130969061, each with an index constant. The ids between them,
     * 2130969060 and 2130969062, are in attrs7f0401e4.
     */
    public static final int[] attrs7f0401e1 = new int[]{ 2130969057, 2130969061 };
    public static final int attrs7f0401e1Index0 = 0;
    public static final int attrs7f0401e1Index1 = 1;

    /**
     * Four consecutive ids from 2130968652 to 2130968655, so each index constant N picks
     * 2130968652 + N; for example, attrs7f04004cIndex3 gives 2130968655.
     */
    public static final int[] attrs7f04004c = new int[]{ 2130968652, 2130968653, 2130968654, 2130968655 };
    public static final int attrs7f04004cIndex0 = 0;
    public static final int attrs7f04004cIndex1 = 1;
    public static final int attrs7f04004cIndex2 = 2;
    public static final int attrs7f04004cIndex3 = 3;

    /**
     * A single entry, 16843296, at index 0.
     */
    public static final int[] attrs01010220 = new int[]{ 16843296 };
    public static final int attrs01010220Index0 = 0;

    /**
     * Twenty-one entries with constants for positions 0 to 16, 19 and 20. Positions 17 and 18,
     * which hold 2130969396 and 2130969399, have none. Positions 1 to 4 hold 16843191 to 16843194,
     * the same four ids that open attrs010101b7 at positions 0 to 3, so each of those ids sits one
     * index higher here.
     */
    public static final int[] attrs010100d4Of21 = new int[]{ 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968861, 2130968931, 2130969041, 2130969043, 2130969044, 2130969045, 2130969047, 2130969048, 2130969373, 2130969396, 2130969399, 2130969460, 2130969461 };
    public static final int attrs010100d4Of21Index0 = 0;
    public static final int attrs010100d4Of21Index1 = 1;
    public static final int attrs010100d4Of21Index2 = 2;
    public static final int attrs010100d4Of21Index3 = 3;
    public static final int attrs010100d4Of21Index4 = 4;
    public static final int attrs010100d4Of21Index5 = 5;
    public static final int attrs010100d4Of21Index6 = 6;
    public static final int attrs010100d4Of21Index7 = 7;
    public static final int attrs010100d4Of21Index8 = 8;
    public static final int attrs010100d4Of21Index9 = 9;
    public static final int attrs010100d4Of21Index10 = 10;
    public static final int attrs010100d4Of21Index11 = 11;
    public static final int attrs010100d4Of21Index12 = 12;
    public static final int attrs010100d4Of21Index13 = 13;
    public static final int attrs010100d4Of21Index14 = 14;
    public static final int attrs010100d4Of21Index15 = 15;
    public static final int attrs010100d4Of21Index16 = 16;
    public static final int attrs010100d4Of21Index19 = 19;
    public static final int attrs010100d4Of21Index20 = 20;

    /**
     * Three entries. 2130969393 and 2130969426 at positions 1 and 2 also appear in attrs7f0400a6,
     * at positions 4 and 6 there, so an index constant from one of these arrays does not fit the
     * other.
     */
    public static final int[] attrs7f0400a5 = new int[]{ 2130968741, 2130969393, 2130969426 };
    public static final int attrs7f0400a5Index0 = 0;
    public static final int attrs7f0400a5Index1 = 1;
    public static final int attrs7f0400a5Index2 = 2;

    /**
     * Ten entries with constants for positions 1 to 4 and 6 to 9. Position 0 (16843277) and
     * position 5 (2130969290) have none. Positions 1 to 4 hold the consecutive ids 2130968889 to
     * 2130968892.
     */
    public static final int[] attrs0101020d = new int[]{ 16843277, 2130968889, 2130968890, 2130968891, 2130968892, 2130969290, 2130969357, 2130969662, 2130969663, 2130969664 };
    public static final int attrs0101020dIndex1 = 1;
    public static final int attrs0101020dIndex2 = 2;
    public static final int attrs0101020dIndex3 = 3;
    public static final int attrs0101020dIndex4 = 4;
    public static final int attrs0101020dIndex6 = 6;
    public static final int attrs0101020dIndex7 = 7;
    public static final int attrs0101020dIndex8 = 8;
    public static final int attrs0101020dIndex9 = 9;

    /**
     * Ten entries, all with index constants. 2130969091 at position 9 also appears in
     * attrs7f040053, at position 8.
     */
    public static final int[] attrs010101b7 = new int[]{ 16843191, 16843192, 16843193, 16843194, 2130969069, 2130969078, 2130969079, 2130969086, 2130969087, 2130969091 };
    public static final int attrs010101b7Index0 = 0;
    public static final int attrs010101b7Index1 = 1;
    public static final int attrs010101b7Index2 = 2;
    public static final int attrs010101b7Index3 = 3;
    public static final int attrs010101b7Index4 = 4;
    public static final int attrs010101b7Index5 = 5;
    public static final int attrs010101b7Index6 = 6;
    public static final int attrs010101b7Index7 = 7;
    public static final int attrs010101b7Index8 = 8;
    public static final int attrs010101b7Index9 = 9;

    /**
     * Twelve entries with constants for positions 0 to 6, 10 and 11. Positions 7 to 9 (2130969396,
     * 2130969399 and 2130969454) have none. Its first id, 16843237, is also at position 6 of
     * attrs01010034Of42 and position 5 of attrs010100d4Of21.
     */
    public static final int[] attrs010101e5 = new int[]{ 16843237, 2130968724, 2130968743, 2130968745, 2130968746, 2130968747, 2130969373, 2130969396, 2130969399, 2130969454, 2130969460, 2130969461 };
    public static final int attrs010101e5Index0 = 0;
    public static final int attrs010101e5Index1 = 1;
    public static final int attrs010101e5Index2 = 2;
    public static final int attrs010101e5Index3 = 3;
    public static final int attrs010101e5Index4 = 4;
    public static final int attrs010101e5Index5 = 5;
    public static final int attrs010101e5Index6 = 6;
    public static final int attrs010101e5Index10 = 10;
    public static final int attrs010101e5Index11 = 11;

    /**
     * Two entries, 2130968719 and 2130969633, each with an index constant. STYLEABLE below refers
     * to this same array object.
     */
    public static final int[] attrs7f04008f = new int[]{ 2130968719, 2130969633 };
    public static final int attrs7f04008fIndex0 = 0;
    public static final int attrs7f04008fIndex1 = 1;
    /** MaterialCheckBox's attributes: buttonTint, then useMaterialThemeColors. */
    public static final int[] STYLEABLE = attrs7f04008f;
    /**
     * TINT_ATTR_INDEX and USE_THEME_COLORS_INDEX are 0 and 1, copied from attrs7f04008fIndex0 and
     * attrs7f04008fIndex1. STYLEABLE holds a reference to the attrs7f04008f array itself and no
     * copy of it, so an element written through either name is seen through both.
     */
    public static final int TINT_ATTR_INDEX = attrs7f04008fIndex0;
    public static final int USE_THEME_COLORS_INDEX = attrs7f04008fIndex1;

    /**
     * Equal in content to attrs7f04008f but a separate array, so attrs7f04008fCopy ==
     * attrs7f04008f is false. Writing an element of one leaves the other unchanged, after which
     * Arrays.equals on the two no longer holds.
     */
    public static final int[] attrs7f04008fCopy = new int[]{ 2130968719, 2130969633 };
    public static final int attrs7f04008fCopyIndex0 = 0;
    public static final int attrs7f04008fCopyIndex1 = 1;

    /**
     * Holds just the pair 2130969396 and 2130969399, with a constant for each. The same two ids
     * sit side by side in several larger arrays here, often without index constants of their own.
     */
    public static final int[] attrs7f040334 = new int[]{ 2130969396, 2130969399 };
    public static final int attrs7f040334Index0 = 0;
    public static final int attrs7f040334Index1 = 1;

    /**
     * Three entries. Its last two, 16844159 and 2130969176, match positions 1 and 2 of
     * attrs01010034And0101057f, so index values 1 and 2 give the same ids in both arrays.
     */
    public static final int[] attrs010104b6 = new int[]{ 16843958, 16844159, 2130969176 };
    public static final int attrs010104b6Index0 = 0;
    public static final int attrs010104b6Index1 = 1;
    public static final int attrs010104b6Index2 = 2;

    /**
     * Same length as attrs010104b6 and different only at position 0, where it holds 16842804 in
     * place of 16843958.
     */
    public static final int[] attrs01010034And0101057f = new int[]{ 16842804, 16844159, 2130969176 };
    public static final int attrs01010034And0101057fIndex0 = 0;
    public static final int attrs01010034And0101057fIndex1 = 1;
    public static final int attrs01010034And0101057fIndex2 = 2;

    /**
     * Three entries, 2130969284, 2130969465 and 2130969587, each with an index constant.
     */
    public static final int[] attrs7f0402c4 = new int[]{ 2130969284, 2130969465, 2130969587 };
    public static final int attrs7f0402c4Index0 = 0;
    public static final int attrs7f0402c4Index1 = 1;
    public static final int attrs7f0402c4Index2 = 2;

    /**
     * Eleven entries, all with index constants. Its first two ids, 2130968659 and 2130968931, also
     * appear in attrs0101000eOf17, at positions 1 and 4.
     */
    public static final int[] attrs7f040053 = new int[]{ 2130968659, 2130968931, 2130969068, 2130969073, 2130969074, 2130969077, 2130969089, 2130969090, 2130969091, 2130969098, 2130969234 };
    public static final int attrs7f040053Index0 = 0;
    public static final int attrs7f040053Index1 = 1;
    public static final int attrs7f040053Index2 = 2;
    public static final int attrs7f040053Index3 = 3;
    public static final int attrs7f040053Index4 = 4;
    public static final int attrs7f040053Index5 = 5;
    public static final int attrs7f040053Index6 = 6;
    public static final int attrs7f040053Index7 = 7;
    public static final int attrs7f040053Index8 = 8;
    public static final int attrs7f040053Index9 = 9;
    public static final int attrs7f040053Index10 = 10;

    /**
     * One entry, 2130969219, which is also at position 1 of attrs7f0400d0.
     */
    public static final int[] attrs7f040283 = new int[]{ 2130969219 };
    public static final int attrs7f040283Index0 = 0;

    /**
     * Two entries, 2130969242 and 2130969636, each with an index constant.
     */
    public static final int[] attrs7f04029a = new int[]{ 2130969242, 2130969636 };
    public static final int attrs7f04029aIndex0 = 0;
    public static final int attrs7f04029aIndex1 = 1;

    /**
     * One entry, 2130968682, at index 0.
     */
    public static final int[] attrs7f04006a = new int[]{ 2130968682 };
    public static final int attrs7f04006aIndex0 = 0;

    /**
     * Ten entries running from 2130968856 to 2130968866 with 2130968861 left out. Indices 0 to 4
     * therefore give 2130968856 + N and indices 5 to 9 give 2130968857 + N; for example,
     * attrs7f040118Index5 reads 2130968862.
     */
    public static final int[] attrs7f040118 = new int[]{ 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866 };
    public static final int attrs7f040118Index0 = 0;
    public static final int attrs7f040118Index1 = 1;
    public static final int attrs7f040118Index2 = 2;
    public static final int attrs7f040118Index3 = 3;
    public static final int attrs7f040118Index4 = 4;
    public static final int attrs7f040118Index5 = 5;
    public static final int attrs7f040118Index6 = 6;
    public static final int attrs7f040118Index7 = 7;
    public static final int attrs7f040118Index8 = 8;
    public static final int attrs7f040118Index9 = 9;

    /**
     * Eleven entries with constants for positions 0 to 6, 9 and 10. Positions 7 and 8, which hold
     * 2130969396 and 2130969399, have none. Positions 0 to 6 are the consecutive ids 2130968844 to
     * 2130968850, so each of those indices N gives 2130968844 + N.
     */
    public static final int[] attrs7f04010c = new int[]{ 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130969396, 2130969399, 2130969460, 2130969461 };
    public static final int attrs7f04010cIndex0 = 0;
    public static final int attrs7f04010cIndex1 = 1;
    public static final int attrs7f04010cIndex2 = 2;
    public static final int attrs7f04010cIndex3 = 3;
    public static final int attrs7f04010cIndex4 = 4;
    public static final int attrs7f04010cIndex5 = 5;
    public static final int attrs7f04010cIndex6 = 6;
    public static final int attrs7f04010cIndex9 = 9;
    public static final int attrs7f04010cIndex10 = 10;

    /**
     * Twenty-two entries with constants for every position except 1, which holds 16842788, so
     * attrs0101000eOf22Index2 comes straight after attrs0101000eOf22Index0.
     */
    public static final int[] attrs0101000eOf22 = new int[]{ 16842766, 16842788, 16843078, 16843486, 16843487, 2130969018, 2130969019, 2130969096, 2130969097, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969576, 2130969577, 2130969578, 2130969582, 2130969611, 2130969612, 2130969613, 2130969615 };
    public static final int attrs0101000eOf22Index0 = 0;
    public static final int attrs0101000eOf22Index2 = 2;
    public static final int attrs0101000eOf22Index3 = 3;
    public static final int attrs0101000eOf22Index4 = 4;
    public static final int attrs0101000eOf22Index5 = 5;
    public static final int attrs0101000eOf22Index6 = 6;
    public static final int attrs0101000eOf22Index7 = 7;
    public static final int attrs0101000eOf22Index8 = 8;
    public static final int attrs0101000eOf22Index9 = 9;
    public static final int attrs0101000eOf22Index10 = 10;
    public static final int attrs0101000eOf22Index11 = 11;
    public static final int attrs0101000eOf22Index12 = 12;
    public static final int attrs0101000eOf22Index13 = 13;
    public static final int attrs0101000eOf22Index14 = 14;
    public static final int attrs0101000eOf22Index15 = 15;
    public static final int attrs0101000eOf22Index16 = 16;
    public static final int attrs0101000eOf22Index17 = 17;
    public static final int attrs0101000eOf22Index18 = 18;
    public static final int attrs0101000eOf22Index19 = 19;
    public static final int attrs0101000eOf22Index20 = 20;
    public static final int attrs0101000eOf22Index21 = 21;

    /**
     * Eight entries, all with index constants. 2130968659 and 2130968660 at positions 4 and 5 also
     * appear in attrs0101000eOf17, at positions 1 and 2.
     */
    public static final int[] attrs0101011fOf8 = new int[]{ 16843039, 2130968614, 2130968632, 2130968656, 2130968659, 2130968660, 2130968931, 2130969225 };
    public static final int attrs0101011fOf8Index0 = 0;
    public static final int attrs0101011fOf8Index1 = 1;
    public static final int attrs0101011fOf8Index2 = 2;
    public static final int attrs0101011fOf8Index3 = 3;
    public static final int attrs0101011fOf8Index4 = 4;
    public static final int attrs0101011fOf8Index5 = 5;
    public static final int attrs0101011fOf8Index6 = 6;
    public static final int attrs0101011fOf8Index7 = 7;

    /**
     * Sixteen entries with constants for positions 0 to 10, 12 and 14. Positions 11, 13 and 15
     * (16844165, 2130969009 and 2130969544) have none. Its first id, 16842901, is also at position
     * 1 of attrs01010034Of42.
     */
    public static final int[] attrs01010095 = new int[]{ 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969000, 2130969009, 2130969510, 2130969544 };
    public static final int attrs01010095Index0 = 0;
    public static final int attrs01010095Index1 = 1;
    public static final int attrs01010095Index2 = 2;
    public static final int attrs01010095Index3 = 3;
    public static final int attrs01010095Index4 = 4;
    public static final int attrs01010095Index5 = 5;
    public static final int attrs01010095Index6 = 6;
    public static final int attrs01010095Index7 = 7;
    public static final int attrs01010095Index8 = 8;
    public static final int attrs01010095Index9 = 9;
    public static final int attrs01010095Index10 = 10;
    public static final int attrs01010095Index12 = 12;
    public static final int attrs01010095Index14 = 14;

    /**
     * One entry, 2130969542, at index 0.
     */
    public static final int[] attrs7f0403c6 = new int[]{ 2130969542 };
    public static final int attrs7f0403c6Index0 = 0;

    /**
     * Sixty-five entries, the longest array in the class, with constants for positions 0 to 54 and
     * 57 to 64. Positions 55 and 56, which hold 2130969396 and 2130969399, have none. So
     * attrs0101000eOf65Index57 reads 2130969446, three places after attrs0101000eOf65Index54,
     * which reads 2130969345.
     */
    public static final int[] attrs0101000eOf65 = new int[]{ 16842766, 16842906, 16843039, 16843071, 16843088, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968955, 2130969022, 2130969023, 2130969024, 2130969025, 2130969033, 2130969034, 2130969035, 2130969036, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969327, 2130969328, 2130969329, 2130969343, 2130969344, 2130969345, 2130969396, 2130969399, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969469, 2130969470, 2130969471 };
    public static final int attrs0101000eOf65Index0 = 0;
    public static final int attrs0101000eOf65Index1 = 1;
    public static final int attrs0101000eOf65Index2 = 2;
    public static final int attrs0101000eOf65Index3 = 3;
    public static final int attrs0101000eOf65Index4 = 4;
    public static final int attrs0101000eOf65Index5 = 5;
    public static final int attrs0101000eOf65Index6 = 6;
    public static final int attrs0101000eOf65Index7 = 7;
    public static final int attrs0101000eOf65Index8 = 8;
    public static final int attrs0101000eOf65Index9 = 9;
    public static final int attrs0101000eOf65Index10 = 10;
    public static final int attrs0101000eOf65Index11 = 11;
    public static final int attrs0101000eOf65Index12 = 12;
    public static final int attrs0101000eOf65Index13 = 13;
    public static final int attrs0101000eOf65Index14 = 14;
    public static final int attrs0101000eOf65Index15 = 15;
    public static final int attrs0101000eOf65Index16 = 16;
    public static final int attrs0101000eOf65Index17 = 17;
    public static final int attrs0101000eOf65Index18 = 18;
    public static final int attrs0101000eOf65Index19 = 19;
    public static final int attrs0101000eOf65Index20 = 20;
    public static final int attrs0101000eOf65Index21 = 21;
    public static final int attrs0101000eOf65Index22 = 22;
    public static final int attrs0101000eOf65Index23 = 23;
    public static final int attrs0101000eOf65Index24 = 24;
    public static final int attrs0101000eOf65Index25 = 25;
    public static final int attrs0101000eOf65Index26 = 26;
    public static final int attrs0101000eOf65Index27 = 27;
    public static final int attrs0101000eOf65Index28 = 28;
    public static final int attrs0101000eOf65Index29 = 29;
    public static final int attrs0101000eOf65Index30 = 30;
    public static final int attrs0101000eOf65Index31 = 31;
    public static final int attrs0101000eOf65Index32 = 32;
    public static final int attrs0101000eOf65Index33 = 33;
    public static final int attrs0101000eOf65Index34 = 34;
    public static final int attrs0101000eOf65Index35 = 35;
    public static final int attrs0101000eOf65Index36 = 36;
    public static final int attrs0101000eOf65Index37 = 37;
    public static final int attrs0101000eOf65Index38 = 38;
    public static final int attrs0101000eOf65Index39 = 39;
    public static final int attrs0101000eOf65Index40 = 40;
    public static final int attrs0101000eOf65Index41 = 41;
    public static final int attrs0101000eOf65Index42 = 42;
    public static final int attrs0101000eOf65Index43 = 43;
    public static final int attrs0101000eOf65Index44 = 44;
    public static final int attrs0101000eOf65Index45 = 45;
    public static final int attrs0101000eOf65Index46 = 46;
    public static final int attrs0101000eOf65Index47 = 47;
    public static final int attrs0101000eOf65Index48 = 48;
    public static final int attrs0101000eOf65Index49 = 49;
    public static final int attrs0101000eOf65Index50 = 50;
    public static final int attrs0101000eOf65Index51 = 51;
    public static final int attrs0101000eOf65Index52 = 52;
    public static final int attrs0101000eOf65Index53 = 53;
    public static final int attrs0101000eOf65Index54 = 54;
    public static final int attrs0101000eOf65Index57 = 57;
    public static final int attrs0101000eOf65Index58 = 58;
    public static final int attrs0101000eOf65Index59 = 59;
    public static final int attrs0101000eOf65Index60 = 60;
    public static final int attrs0101000eOf65Index61 = 61;
    public static final int attrs0101000eOf65Index62 = 62;
    public static final int attrs0101000eOf65Index63 = 63;
    public static final int attrs0101000eOf65Index64 = 64;

    /**
     * Three entries, each with a constant. After 16842804 come the consecutive ids 2130968941 and
     * 2130968942.
     */
    public static final int[] attrs01010034And7f04016d = new int[]{ 16842804, 2130968941, 2130968942 };
    public static final int attrs01010034And7f04016dIndex0 = 0;
    public static final int attrs01010034And7f04016dIndex1 = 1;
    public static final int attrs01010034And7f04016dIndex2 = 2;

    /**
     * Seven entries, all with index constants. 16843071 and 16843072 at positions 3 and 4 are the
     * first two entries of attrs0101013f, and 16843087 at position 5 is also at position 5 of
     * attrs01010034Of42.
     */
    public static final int[] attrs01010034Of7 = new int[]{ 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659 };
    public static final int attrs01010034Of7Index0 = 0;
    public static final int attrs01010034Of7Index1 = 1;
    public static final int attrs01010034Of7Index2 = 2;
    public static final int attrs01010034Of7Index3 = 3;
    public static final int attrs01010034Of7Index4 = 4;
    public static final int attrs01010034Of7Index5 = 5;
    public static final int attrs01010034Of7Index6 = 6;
}
