/*
 * Holds attribute id tables as int arrays, plus int constants that give positions inside those
 * tables. A caller pairs a table with one of its own position constants to pick out a single id,
 * so attrIds_7f030041_29[attr_7f030041_29_at3] yields 2130903318. Each non-empty table lists its
 * ids in ascending order. Each constant's value equals the number after "at" in its name. Nothing
 * is computed at run time: every member is a static final field whose value is fixed here.
 */
package app.resids;

// Attribute id tables, each named after its first id (hex) and its length,
// followed by the positions of single attributes within that table.
public final class StyleableResIds {
    /**
     * The table holds 29 ids, matching the count in its name, so the constants below range from 0
     * to 28. Its first id, 2130903105, is 0x7f030041 in hex, which gives the table its name.
     */
    public static final int[] attrIds_7f030041_29 = {
        2130903105, 2130903112, 2130903113, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322,
        2130903323, 2130903361, 2130903378, 2130903379, 2130903410, 2130903514, 2130903521, 2130903527,
        2130903528, 2130903532, 2130903551, 2130903572, 2130903699, 2130903805, 2130903853, 2130903861,
        2130903862, 2130903964, 2130903968, 2130904094, 2130904107
    };
    /**
     * Constants exist only for some slots; slots 4, 5, 6, 8, 11, 16, 18, 19, 21, 23 and 24 have
     * none. Each value must stay equal to its slot's index. Inserting or removing an id in the
     * table shifts every later slot and leaves these constants pointing at different ids.
     */
    public static final int attr_7f030041_29_at0 = 0;
    public static final int attr_7f030041_29_at1 = 1;
    public static final int attr_7f030041_29_at2 = 2;
    public static final int attr_7f030041_29_at3 = 3;
    public static final int attr_7f030041_29_at7 = 7;
    public static final int attr_7f030041_29_at9 = 9;
    public static final int attr_7f030041_29_at10 = 10;
    public static final int attr_7f030041_29_at12 = 12;
    public static final int attr_7f030041_29_at13 = 13;
    public static final int attr_7f030041_29_at14 = 14;
    public static final int attr_7f030041_29_at15 = 15;
    public static final int attr_7f030041_29_at17 = 17;
    public static final int attr_7f030041_29_at20 = 20;
    /**
     * Slot 22 holds 2130903853. The same id is at slot 4 of attrIds_010100b2_5 and slot 17 of
     * attrIds_010100af_30, so a position is only meaningful with the table it was named for.
     */
    public static final int attr_7f030041_29_at22 = 22;
    public static final int attr_7f030041_29_at25 = 25;
    public static final int attr_7f030041_29_at26 = 26;
    public static final int attr_7f030041_29_at27 = 27;
    public static final int attr_7f030041_29_at28 = 28;
    
    /**
     * This single-entry table holds 16842931, which is 0x010100b3. That id is also the first of
     * the four entries in attrIds_010100b3_4, so only the length suffix tells the two names apart.
     */
    public static final int[] attrIds_010100b3_1 = {
        16842931
    };
    public static final int attr_010100b3_1_at0 = 0;
    
    public static final int[] attrIds_0101013f_1 = {
        16843071
    };
    public static final int attr_0101013f_1_at0 = 0;
    
    /**
     * This table holds no ids, and neither does attrIds_empty below. Any index into either throws
     * ArrayIndexOutOfBoundsException, so neither has position constants.
     */
    public static final int[] attrIds_none = {
    };
    
    /**
     * Six ids, sharing a first entry with the 29-entry table above. Id 2130903514 is at slot 3
     * here but at slot 13 there. Slot 1 has no constant.
     */
    public static final int[] attrIds_7f030041_6 = {
        2130903105, 2130903112, 2130903255, 2130903514, 2130903968, 2130904107
    };
    public static final int attr_7f030041_6_at0 = 0;
    public static final int attr_7f030041_6_at2 = 2;
    public static final int attr_7f030041_6_at3 = 3;
    public static final int attr_7f030041_6_at4 = 4;
    public static final int attr_7f030041_6_at5 = 5;
    
    /**
     * Two ids; no position constants are declared for this table.
     */
    public static final int[] attrIds_7f030188_2 = {
        2130903432, 2130903557
    };
    
    /**
     * One id from the 0x0101 range comes first, then seven from the 0x7f range, in ascending
     * order. Every slot from 0 to 7 has a constant.
     */
    public static final int[] attrIds_010100f2_8 = {
        16842994, 2130903166, 2130903167, 2130903687, 2130903688, 2130903801, 2130903916, 2130903920
    };
    public static final int attr_010100f2_8_at0 = 0;
    public static final int attr_010100f2_8_at1 = 1;
    public static final int attr_010100f2_8_at2 = 2;
    public static final int attr_010100f2_8_at3 = 3;
    public static final int attr_010100f2_8_at4 = 4;
    public static final int attr_010100f2_8_at5 = 5;
    public static final int attr_010100f2_8_at6 = 6;
    public static final int attr_010100f2_8_at7 = 7;
    
    public static final int[] attrIds_empty = {
    };
    
    /**
     * Slot 0, which holds 16843033, has no constant; only slots 1 to 3 are named.
     */
    public static final int[] attrIds_01010119_4 = {
        16843033, 2130903939, 2130904092, 2130904093
    };
    public static final int attr_01010119_4_at1 = 1;
    public static final int attr_01010119_4_at2 = 2;
    public static final int attr_01010119_4_at3 = 3;
    
    public static final int[] attrIds_01010142_4 = {
        16843074, 2130904088, 2130904089, 2130904090
    };
    public static final int attr_01010142_4_at0 = 0;
    public static final int attr_01010142_4_at1 = 1;
    public static final int attr_01010142_4_at2 = 2;
    public static final int attr_01010142_4_at3 = 3;
    
    /**
     * All seven ids fall in the 0x0101 range. attrIds_01010034_22 begins with the same 16842804,
     * so the two names differ only by length.
     */
    public static final int[] attrIds_01010034_7 = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int attr_01010034_7_at0 = 0;
    public static final int attr_01010034_7_at1 = 1;
    public static final int attr_01010034_7_at2 = 2;
    public static final int attr_01010034_7_at3 = 3;
    public static final int attr_01010034_7_at4 = 4;
    public static final int attr_01010034_7_at5 = 5;
    public static final int attr_01010034_7_at6 = 6;
    
    /**
     * 22 ids. Constants cover slots 1 to 15 plus 18 and 19, which leaves slots 0, 16, 17, 20 and
     * 21 unnamed.
     */
    public static final int[] attrIds_01010034_22 = {
        16842804, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903391, 2130903392,
        2130903393, 2130903394, 2130903396, 2130903397, 2130903398, 2130903399, 2130903414, 2130903462,
        2130903493, 2130903502, 2130903598, 2130903680, 2130904009, 2130904064
    };
    public static final int attr_01010034_22_at1 = 1;
    public static final int attr_01010034_22_at2 = 2;
    public static final int attr_01010034_22_at3 = 3;
    public static final int attr_01010034_22_at4 = 4;
    public static final int attr_01010034_22_at5 = 5;
    public static final int attr_01010034_22_at6 = 6;
    public static final int attr_01010034_22_at7 = 7;
    public static final int attr_01010034_22_at8 = 8;
    public static final int attr_01010034_22_at9 = 9;
    public static final int attr_01010034_22_at10 = 10;
    public static final int attr_01010034_22_at11 = 11;
    public static final int attr_01010034_22_at12 = 12;
    public static final int attr_01010034_22_at13 = 13;
    public static final int attr_01010034_22_at14 = 14;
    public static final int attr_01010034_22_at15 = 15;
    public static final int attr_01010034_22_at18 = 18;
    public static final int attr_01010034_22_at19 = 19;
    
    /**
     * The largest table, with 127 ids: sixteen rows of eight, minus one in the last row. The
     * highest constant, 126, is its last slot.
     */
    public static final int[] attrIds_01010057_127 = {
        16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
        2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
        2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
        2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
        2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903098,
        2130903141, 2130903159, 2130903160, 2130903161, 2130903162, 2130903163, 2130903169, 2130903170,
        2130903203, 2130903213, 2130903268, 2130903269, 2130903270, 2130903272, 2130903273, 2130903274,
        2130903275, 2130903292, 2130903294, 2130903305, 2130903333, 2130903375, 2130903376, 2130903377,
        2130903381, 2130903386, 2130903403, 2130903404, 2130903407, 2130903408, 2130903409, 2130903527,
        2130903545, 2130903683, 2130903684, 2130903685, 2130903686, 2130903689, 2130903690, 2130903691,
        2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903830, 2130903831,
        2130903832, 2130903852, 2130903854, 2130903869, 2130903871, 2130903872, 2130903873, 2130903896,
        2130903897, 2130903898, 2130903899, 2130903930, 2130903931, 2130903975, 2130904032, 2130904034,
        2130904035, 2130904036, 2130904038, 2130904039, 2130904040, 2130904041, 2130904052, 2130904053,
        2130904109, 2130904110, 2130904112, 2130904113, 2130904154, 2130904168, 2130904169, 2130904170,
        2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176, 2130904177
    };
    public static final int attr_01010057_127_at0 = 0;
    public static final int attr_01010057_127_at1 = 1;
    /**
     * Slot 86 is the seventh entry of the eleventh row. Ten full rows cover slots 0 to 79, and 86
     * minus 80 is 6, so the slot holds 2130903830.
     */
    public static final int attr_01010057_127_at86 = 86;
    /**
     * Slots 116 to 126 are the last eleven ids, 2130904154 through 2130904177. Slots 2 to 85 and
     * 87 to 115 have no constants.
     */
    public static final int attr_01010057_127_at116 = 116;
    public static final int attr_01010057_127_at117 = 117;
    public static final int attr_01010057_127_at118 = 118;
    public static final int attr_01010057_127_at119 = 119;
    public static final int attr_01010057_127_at120 = 120;
    public static final int attr_01010057_127_at121 = 121;
    public static final int attr_01010057_127_at122 = 122;
    public static final int attr_01010057_127_at123 = 123;
    public static final int attr_01010057_127_at124 = 124;
    public static final int attr_01010057_127_at125 = 125;
    public static final int attr_01010057_127_at126 = 126;
    
    /**
     * A one-entry table whose only id is 2130903083, which is 0x7f03002b.
     */
    public static final int[] attrIds_7f03002b_1 = {
        2130903083
    };
    public static final int attr_7f03002b_1_at0 = 0;
    
    public static final int[] attrIds_01010108_4 = {
        16843016, 2130903200, 2130903201, 2130903202
    };
    public static final int attr_01010108_4_at0 = 0;
    public static final int attr_01010108_4_at1 = 1;
    public static final int attr_01010108_4_at2 = 2;
    public static final int attr_01010108_4_at3 = 3;
    
    public static final int[] attrIds_01010107_4 = {
        16843015, 2130903164, 2130903171, 2130903172
    };
    public static final int attr_01010107_4_at0 = 0;
    public static final int attr_01010107_4_at1 = 1;
    public static final int attr_01010107_4_at2 = 2;
    public static final int attr_01010107_4_at3 = 3;
    
    /**
     * Eight ids; no constants are declared for this table.
     */
    public static final int[] attrIds_7f030036_8 = {
        2130903094, 2130903095, 2130903122, 2130903267, 2130903395, 2130903507, 2130903929, 2130904076
    };
    
    /**
     * Five ids from the 0x0101 range, then four from the 0x7f range. All nine slots are named.
     */
    public static final int[] attrIds_010100af_9 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130903379, 2130903384, 2130903755, 2130903912
    };
    public static final int attr_010100af_9_at0 = 0;
    public static final int attr_010100af_9_at1 = 1;
    public static final int attr_010100af_9_at2 = 2;
    public static final int attr_010100af_9_at3 = 3;
    public static final int attr_010100af_9_at4 = 4;
    public static final int attr_010100af_9_at5 = 5;
    public static final int attr_010100af_9_at6 = 6;
    public static final int attr_010100af_9_at7 = 7;
    public static final int attr_010100af_9_at8 = 8;
    
    /**
     * Four ids, starting with the one held in attrIds_010100b3_1. No constants index this table.
     */
    public static final int[] attrIds_010100b3_4 = {
        16842931, 16842996, 16842997, 16843137
    };
    
    public static final int[] attrIds_010102ac_2 = {
        16843436, 16843437
    };
    public static final int attr_010102ac_2_at0 = 0;
    public static final int attr_010102ac_2_at1 = 1;
    
    public static final int[] attrIds_0101000e_6 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int attr_0101000e_6_at0 = 0;
    public static final int attr_0101000e_6_at1 = 1;
    public static final int attr_0101000e_6_at2 = 2;
    public static final int attr_0101000e_6_at3 = 3;
    public static final int attr_0101000e_6_at4 = 4;
    public static final int attr_0101000e_6_at5 = 5;
    
    /**
     * 23 ids: thirteen from the 0x0101 range, then ten from the 0x7f range, with every slot from 0
     * to 22 named. Ids 16842766 and 16842960 also open attrIds_0101000e_6, where they sit at slots
     * 0 and 1 rather than 1 and 2.
     */
    public static final int[] attrIds_01010002_23 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903085, 2130903317,
        2130903538, 2130903539, 2130903812, 2130903910, 2130904115
    };
    public static final int attr_01010002_23_at0 = 0;
    public static final int attr_01010002_23_at1 = 1;
    public static final int attr_01010002_23_at2 = 2;
    public static final int attr_01010002_23_at3 = 3;
    public static final int attr_01010002_23_at4 = 4;
    public static final int attr_01010002_23_at5 = 5;
    public static final int attr_01010002_23_at6 = 6;
    public static final int attr_01010002_23_at7 = 7;
    public static final int attr_01010002_23_at8 = 8;
    public static final int attr_01010002_23_at9 = 9;
    public static final int attr_01010002_23_at10 = 10;
    public static final int attr_01010002_23_at11 = 11;
    public static final int attr_01010002_23_at12 = 12;
    public static final int attr_01010002_23_at13 = 13;
    public static final int attr_01010002_23_at14 = 14;
    public static final int attr_01010002_23_at15 = 15;
    public static final int attr_01010002_23_at16 = 16;
    public static final int attr_01010002_23_at17 = 17;
    public static final int attr_01010002_23_at18 = 18;
    public static final int attr_01010002_23_at19 = 19;
    public static final int attr_01010002_23_at20 = 20;
    public static final int attr_01010002_23_at21 = 21;
    public static final int attr_01010002_23_at22 = 22;
    
    /**
     * Only slots 1, 5, 7 and 8 of the nine are named.
     */
    public static final int[] attrIds_010100ae_9 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903859, 2130903958
    };
    public static final int attr_010100ae_9_at1 = 1;
    public static final int attr_010100ae_9_at5 = 5;
    public static final int attr_010100ae_9_at7 = 7;
    public static final int attr_010100ae_9_at8 = 8;
    
    /**
     * Three ids, with slot 1 (16843465) left unnamed.
     */
    public static final int[] attrIds_01010176_3 = {
        16843126, 16843465, 2130903820
    };
    public static final int attr_01010176_3_at0 = 0;
    public static final int attr_01010176_3_at2 = 2;
    
    /**
     * A single id, 2130903947, with no position constant.
     */
    public static final int[] attrIds_7f03038b_1 = {
        2130903947
    };
    
    public static final int[] attrIds_7f03030e_2 = {
        2130903822, 2130903828
    };
    public static final int attr_7f03030e_2_at0 = 0;
    public static final int attr_7f03030e_2_at1 = 1;
    
    /**
     * 17 ids, four from the 0x0101 range and thirteen from the 0x7f range, with a constant for
     * every slot from 0 to 16.
     */
    public static final int[] attrIds_010100da_17 = {
        16842970, 16843039, 16843296, 16843364, 2130903248, 2130903308, 2130903370, 2130903509,
        2130903540, 2130903604, 2130903866, 2130903867, 2130903894, 2130903895, 2130903963, 2130903972,
        2130904160
    };
    public static final int attr_010100da_17_at0 = 0;
    public static final int attr_010100da_17_at1 = 1;
    public static final int attr_010100da_17_at2 = 2;
    public static final int attr_010100da_17_at3 = 3;
    public static final int attr_010100da_17_at4 = 4;
    public static final int attr_010100da_17_at5 = 5;
    public static final int attr_010100da_17_at6 = 6;
    public static final int attr_010100da_17_at7 = 7;
    public static final int attr_010100da_17_at8 = 8;
    public static final int attr_010100da_17_at9 = 9;
    public static final int attr_010100da_17_at10 = 10;
    public static final int attr_010100da_17_at11 = 11;
    public static final int attr_010100da_17_at12 = 12;
    public static final int attr_010100da_17_at13 = 13;
    public static final int attr_010100da_17_at14 = 14;
    public static final int attr_010100da_17_at15 = 15;
    public static final int attr_010100da_17_at16 = 16;
    
    /**
     * Id 16843126 is at slot 1 here but at slot 0 of attrIds_01010176_3.
     */
    public static final int[] attrIds_010100b2_5 = {
        16842930, 16843126, 16843131, 16843362, 2130903853
    };
    public static final int attr_010100b2_5_at0 = 0;
    public static final int attr_010100b2_5_at1 = 1;
    public static final int attr_010100b2_5_at2 = 2;
    public static final int attr_010100b2_5_at3 = 3;
    public static final int attr_010100b2_5_at4 = 4;
    
    /**
     * 14 ids; no position constants are declared for this table.
     */
    public static final int[] attrIds_01010124_14 = {
        16843044, 16843045, 16843074, 2130903915, 2130903933, 2130903973, 2130903974, 2130903976,
        2130904082, 2130904083, 2130904084, 2130904120, 2130904127, 2130904128
    };
    
    /**
     * 16 ids; slots 6 to 9 have no constants. The last four ids, 2130903493, 2130903502,
     * 2130904009 and 2130904064, also sit at slots 16, 17, 20 and 21 of attrIds_01010034_22.
     */
    public static final int[] attrIds_01010095_16 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130903493, 2130903502, 2130904009, 2130904064
    };
    public static final int attr_01010095_16_at0 = 0;
    public static final int attr_01010095_16_at1 = 1;
    public static final int attr_01010095_16_at2 = 2;
    public static final int attr_01010095_16_at3 = 3;
    public static final int attr_01010095_16_at4 = 4;
    public static final int attr_01010095_16_at5 = 5;
    public static final int attr_01010095_16_at10 = 10;
    public static final int attr_01010095_16_at11 = 11;
    public static final int attr_01010095_16_at12 = 12;
    public static final int attr_01010095_16_at13 = 13;
    public static final int attr_01010095_16_at14 = 14;
    public static final int attr_01010095_16_at15 = 15;
    
    /**
     * 30 ids, with every slot named except slot 1, which holds 16843072.
     */
    public static final int[] attrIds_010100af_30 = {
        16842927, 16843072, 2130903165, 2130903256, 2130903257, 2130903318, 2130903319, 2130903320,
        2130903321, 2130903322, 2130903323, 2130903699, 2130903701, 2130903748, 2130903756, 2130903802,
        2130903803, 2130903853, 2130903964, 2130903966, 2130903967, 2130904094, 2130904098, 2130904099,
        2130904100, 2130904101, 2130904102, 2130904103, 2130904105, 2130904106
    };
    public static final int attr_010100af_30_at0 = 0;
    public static final int attr_010100af_30_at2 = 2;
    public static final int attr_010100af_30_at3 = 3;
    public static final int attr_010100af_30_at4 = 4;
    public static final int attr_010100af_30_at5 = 5;
    public static final int attr_010100af_30_at6 = 6;
    public static final int attr_010100af_30_at7 = 7;
    public static final int attr_010100af_30_at8 = 8;
    public static final int attr_010100af_30_at9 = 9;
    public static final int attr_010100af_30_at10 = 10;
    public static final int attr_010100af_30_at11 = 11;
    public static final int attr_010100af_30_at12 = 12;
    public static final int attr_010100af_30_at13 = 13;
    public static final int attr_010100af_30_at14 = 14;
    public static final int attr_010100af_30_at15 = 15;
    public static final int attr_010100af_30_at16 = 16;
    public static final int attr_010100af_30_at17 = 17;
    public static final int attr_010100af_30_at18 = 18;
    public static final int attr_010100af_30_at19 = 19;
    public static final int attr_010100af_30_at20 = 20;
    public static final int attr_010100af_30_at21 = 21;
    public static final int attr_010100af_30_at22 = 22;
    public static final int attr_010100af_30_at23 = 23;
    public static final int attr_010100af_30_at24 = 24;
    public static final int attr_010100af_30_at25 = 25;
    public static final int attr_010100af_30_at26 = 26;
    public static final int attr_010100af_30_at27 = 27;
    public static final int attr_010100af_30_at28 = 28;
    public static final int attr_010100af_30_at29 = 29;
    
    /**
     * Five ids, but only slots 0 and 4 are named.
     */
    public static final int[] attrIds_01010000_5 = {
        16842752, 16842970, 2130903824, 2130903827, 2130904074
    };
    public static final int attr_01010000_5_at0 = 0;
    public static final int attr_01010000_5_at4 = 4;
    
    public static final int[] attrIds_010100d4_3 = {
        16842964, 2130903114, 2130903115
    };
    public static final int attr_010100d4_3_at0 = 0;
    public static final int attr_010100d4_3_at1 = 1;
    public static final int attr_010100d4_3_at2 = 2;
    
    /**
     * Three ids from the 0x0101 range, all named. Id 16842994 here is also the first entry of
     * attrIds_010100f2_8.
     */
    public static final int[] attrIds_010100d0_3 = {
        16842960, 16842994, 16842995
    };
    public static final int attr_010100d0_3_at0 = 0;
    public static final int attr_010100d0_3_at1 = 1;
    public static final int attr_010100d0_3_at2 = 2;
}
