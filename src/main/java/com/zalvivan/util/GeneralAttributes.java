/*
 * Holds printer control bytes and ready-made command byte arrays in the ESC/POS style, each built
 * from an ESC (27), GS (0x1d) or FS (0x1c) prefix, an opcode and, for some, a parameter. Some
 * arrays are complete commands that can be written as they are; others stop after the opcode, and
 * the caller must write the operand bytes right after them. Two tables gather these arrays:
 * WPX_INSTRUCTIONS by reference, and byteCommands, whose entries line up by index with the labels
 * in items. Every array is a shared object, so users must only read their elements and never write
 * into them.
 */
package com.zalvivan.util;

/**
 * Declares no methods; interface fields are implicitly public static final, so implementers and
 * static imports see all of them.
 */
public interface GeneralAttributes {
    /**
     * Small operands kept as byte so they go straight into a byte[] without a cast, since 0 to 4
     * fit the signed range -128..127.
     */
    public static final byte ZORE = 0;
    public static final byte ONE = 1;
    public static final byte TWO = 2;
    public static final byte THREE = 3;
    public static final byte FOUR = 4;

    public static final byte OFF = 0;
    public static final byte ON = 1;

    /**
     * LF (10) is sent alone as INSTRUCTIONS_LF, while ESC (27) begins every INSTRUCTIONS_ESC_
     * array.
     */
    public static final byte LF = 10;
    public static final byte ESC = 27;
    /**
     * Every INSTRUCTIONS_GS_ array begins with GS and every INSTRUCTIONS_FS_ array with FS.
     */
    public static final byte GS = 0x1d;
    public static final byte FS = 0x1c;

    public static final byte EOT = 0x04;
    public static final byte ENQ = 0x05;

    public static final byte[] INSTRUCTIONS_LF = new byte[]{LF};

    /**
     * Opcode only; the spacing byte must follow in the same stream. The same holds for
     * INSTRUCTIONS_ESC_ABSOLUTE_POSITION, _STANDARD_SPACING_CUSTOM, _PAPER, _PRINT_PAPER,
     * _BACK_PAPER and _RELATIVE_POSITION.
     */
    public static final byte[] INSTRUCTIONS_ESC_RIGHT_SPACING = new byte[]{ESC, 0x20};

    /**
     * ESC 0x21 takes one mode byte in which each bit switches a style, and the whole byte is
     * applied at once. So every _OFF variant is the same {ESC, 0x21, 0x00}, and any of them clears
     * bold, height, width and underline together.
     */
    public static final byte[] INSTRUCTIONS_ESC_MODEL_B_OFF = new byte[]{ESC, 0x21, 0x00};
    /**
     * Each _ON variant sets one bit (0x08, 0x10, 0x20, 0x80), so two sent in a row keep only the
     * second; to combine, OR the bits, e.g. 0x08 | 0x20 = 0x28.
     */
    public static final byte[] INSTRUCTIONS_ESC_MODEL_B_ON = new byte[]{ESC, 0x21, 0x08};

    public static final byte[] INSTRUCTIONS_ESC_MODEL_H_OFF = new byte[]{ESC, 0x21, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_MODEL_H_ON = new byte[]{ESC, 0x21, 0x10};

    public static final byte[] INSTRUCTIONS_ESC_MODEL_W_OFF = new byte[]{ESC, 0x21, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_MODEL_W_ON = new byte[]{ESC, 0x21, 0x20};

    public static final byte[] INSTRUCTIONS_ESC_MODEL_U_OFF = new byte[]{ESC, 0x21, 0x00};
    /**
     * The cast is needed because 128 exceeds 127; Java stores -128, which still goes out as the
     * bit pattern 0x80.
     */
    public static final byte[] INSTRUCTIONS_ESC_MODEL_U_ON = new byte[]{ESC, 0x21, (byte)0x80};

    public static final byte[] INSTRUCTIONS_ESC_ABSOLUTE_POSITION = new byte[]{ESC, 0x24};

    /**
     * Bit-image prefixes with the mode byte already in place; the width bytes and image data must
     * be appended.
     */
    public static final byte[] INSTRUCTIONS_ESC_MODEL_BITMAP_8_FLOAT = new byte[]{ESC, 0x2a, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_MODEL_BITMAP_8_DOUBLE = new byte[]{ESC, 0x2a, 0x01};
    public static final byte[] INSTRUCTIONS_ESC_MODEL_BITMAP_24_FLOAT = new byte[]{ESC, 0x2a, 0x20};
    public static final byte[] INSTRUCTIONS_ESC_MODEL_BITMAP_24_DOUBLE = new byte[]{ESC, 0x2a, 0x21};


    /**
     * Unlike the ESC 0x21 form, ESC 0x2d changes only underline, with 0, 1 or 2 as its last byte.
     */
    public static final byte[] INSTRUCTIONS_ESC_U_OFF = new byte[]{ESC, 0x2d, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_U_ON_ONE = new byte[]{ESC, 0x2d, 0x01};
    public static final byte[] INSTRUCTIONS_ESC_U_ON_TWO = new byte[]{ESC, 0x2d, 0x02};

    /**
     * Complete with no operand, whereas INSTRUCTIONS_ESC_STANDARD_SPACING_CUSTOM needs its spacing
     * byte appended.
     */
    public static final byte[] INSTRUCTIONS_ESC_STANDARD_SPACING= new byte[]{ESC, 0x32};
    public static final byte[] INSTRUCTIONS_ESC_STANDARD_SPACING_CUSTOM = new byte[]{ESC, 0x33};

    /**
     * Same bytes as RESET below but a separate array, so compare such arrays with
     * java.util.Arrays.equals rather than ==.
     */
    public static final byte[] INSTRUCTIONS_ESC_INIT = new byte[]{ESC, 0x40};

    public static final byte[] INSTRUCTIONS_ESC_B_OFF = new byte[]{ESC, 0x45, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_B_ON = new byte[]{ESC, 0x45, 0x01};

    public static final byte[] INSTRUCTIONS_ESC_ROTATION_OFF = new byte[]{ESC, 0x56, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_ROTATION_ON = new byte[]{ESC, 0x56, 0x01};

    /**
     * INSTRUCTIONS_ESC_PAPER_PRINT supplies a feed of 64, the same bytes as ESC_ENTER (0x40 = 64).
     */
    public static final byte[] INSTRUCTIONS_ESC_PAPER = new byte[]{ESC, 0x4a};
    public static final byte[] INSTRUCTIONS_ESC_PAPER_PRINT = new byte[]{ESC, 0x4a, 64};

    /**
     * Last byte 0, 1, 2 for left, center, right; ESC_ALIGN_* and GRAVITY_* repeat these bytes in
     * separate arrays.
     */
    public static final byte[] INSTRUCTIONS_ESC_ALIGN_LEFT = new byte[]{ESC, 0x61, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_ALIGN_CENTER = new byte[]{ESC, 0x61, 0x01};
    public static final byte[] INSTRUCTIONS_ESC_ALIGN_RIGHT = new byte[]{ESC, 0x61, 0x02};

    /**
     * Not listed in WPX_INSTRUCTIONS, unlike its neighbours.
     */
    public static final byte[] INSTRUCTIONS_ESC_PRINT_PAPER = new byte[]{ESC, 0x64};

    public static final byte[] INSTRUCTIONS_ESC_REVERSE_OFF = new byte[]{ESC, 0x7b, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_REVERSE_ON = new byte[]{ESC, 0x7b, 0x01};

    /**
     * Deprecated, so each use draws a compiler warning, yet WPX_INSTRUCTIONS still lists it.
     */
    @Deprecated
    public static final byte[] INSTRUCTIONS_ESC_HALF_CUTTING = new byte[]{ESC, 0x6d};
    @Deprecated
    public static final byte[] INSTRUCTIONS_ESC_FILL_CUTTING = new byte[]{ESC, 0x69};

    public static final byte[] INSTRUCTIONS_ESC_BACK_PAPER = new byte[]{ESC, 0x6a};
    public static final byte[] INSTRUCTIONS_ESC_RELATIVE_POSITION = new byte[]{ESC, 0x5c};

    public static final byte[] INSTRUCTIONS_ESC_PAPER_STATU = new byte[]{ESC, 0x76};

    public static final byte[] INSTRUCTIONS_ESC_OPEN_BOX = new byte[]{ESC, 0x70, 0x00, 0x00, 0x00};
    public static final byte[] INSTRUCTIONS_ESC_GO_TO_MARK = new byte[]{ESC, 0x70, 0x0c};

    /**
     * GS 0x21 takes one size byte whose high nibble is width factor minus one and low nibble
     * height factor minus one: 0x10 doubles width, 0x01 height, 0x11 both. This array is the
     * opcode only.
     */
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_SIZE = new byte[]{GS, 0x21};
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT = new byte[]{GS, 0x21, 0x00};
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_DOUBLE_W = new byte[]{GS, 0x21, 0x10};
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_DOUBLE_H = new byte[]{GS, 0x21, 0x01};
    /**
     * These presets are absent from WPX_INSTRUCTIONS; byteCommands[4] and SIZE_BIG hold equal
     * bytes to DOUBLE_SIZE and _DEFUALT.
     */
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_DOUBLE_SIZE = new byte[]{GS, 0x21, 0x11};

    public static final byte[] INSTRUCTIONS_GS_MODEL_COLOR_OFF = new byte[]{GS, 0x70, 0x42, 0x00};
    public static final byte[] INSTRUCTIONS_GS_MODEL_COLOR_ON = new byte[]{GS, 0x70, 0x42, 0x01};

    public static final byte[] INSTRUCTIONS_GS_LEFT_BLANK = new byte[]{GS, 0x4c};

    public static final byte[] INSTRUCTIONS_GS_PRINT2LINE_DEL = new byte[]{GS, 0x54, 0x00};
    public static final byte[] INSTRUCTIONS_GS_PRINT2LINE_PRINT = new byte[]{GS, 0x54, 0x01};

    /**
     * The 0x42 form of GS 0x56 takes one more feed byte after these three, which the caller must
     * add.
     */
    @Deprecated
    public static final byte[] INSTRUCTIONS_GS_MODEL_CUTTING = new byte[]{GS, 0x56, 0x00};
    @Deprecated
    public static final byte[] INSTRUCTIONS_GS_MODEL_CUTTING_PAPER = new byte[]{GS, 0x56, 0x42};

    /**
     * Opcode only, needing two width bytes; INSTRUCTIONS_GS_PRINTER_ID_2_* and
     * INSTRUCTIONS_GS_RETURN_STATE start with these same two bytes.
     */
    public static final byte[] INSTRUCTIONS_GS_PRINT_WIDTH = new byte[]{GS, 0x57};

    /**
     * Raster headers with the scale byte set; the caller writes four width and height bytes, then
     * the image data.
     */
    public static final byte[] INSTRUCTIONS_GS_PRINT_BITMAP = new byte[]{GS, 0x76, 0x30, 0x00};
    public static final byte[] INSTRUCTIONS_GS_PRINT_BITMAP_DOUBLE_WIDTH = new byte[]{GS, 0x76, 0x30, 0x01};
    public static final byte[] INSTRUCTIONS_GS_PRINT_BITMAP_DOUBLE_HEIGHT = new byte[]{GS, 0x76, 0x30, 0x02};
    public static final byte[] INSTRUCTIONS_GS_PRINT_BITMAP_FOUR_SIZE = new byte[]{GS, 0x76, 0x30, 0x03};

    public static final byte[] INSTRUCTIONS_GS_PRINTER_ID_2_PRINTER = new byte[]{GS, 0x57, 0x01};
    public static final byte[] INSTRUCTIONS_GS_PRINTER_ID_2_ID = new byte[]{GS, 0x57, 0x02};
    public static final byte[] INSTRUCTIONS_GS_PRINTER_ID_2_DEVICE = new byte[]{GS, 0x57, 0x03};

    /**
     * Same bytes as INSTRUCTIONS_GS_PRINTER_ID_2_PRINTER in a separate array; WPX_INSTRUCTIONS
     * lists both.
     */
    public static final byte[] INSTRUCTIONS_GS_RETURN_STATE = new byte[]{GS, 0x57, 0x01};

    public static final byte[] INSTRUCTIONS_GS_CODE_HEIGHT = new byte[]{GS, 0x68};
    /**
     * 0xa2 is 162, past 127, so the cast stores -94, which still reaches the printer as the byte
     * 0xa2.
     */
    public static final byte[] INSTRUCTIONS_GS_CODE_HEIGHT_DEFAULT = new byte[]{GS, 0x68, (byte)0xa2};

    public static final byte[] INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_NONE = new byte[]{GS, 0x48, 0x00};
    public static final byte[] INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_UP = new byte[]{GS, 0x48, 0x01};
    public static final byte[] INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_DOWN = new byte[]{GS, 0x48, 0x02};
    public static final byte[] INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_BOTH = new byte[]{GS, 0x48, 0x03};

    public static final byte[] INSTRUCTIONS_GS_CODE_WIDTH_TWO = new byte[]{GS, 0x77, 0x02};
    public static final byte[] INSTRUCTIONS_GS_CODE_WIDTH_THREE = new byte[]{GS, 0x77, 0x03};
    public static final byte[] INSTRUCTIONS_GS_CODE_WIDTH_FOUR = new byte[]{GS, 0x77, 0x04};
    /**
     * The same array object as INSTRUCTIONS_GS_CODE_WIDTH_THREE, not a copy, so WPX_INSTRUCTIONS
     * holds that object twice.
     */
    public static final byte[] INSTRUCTIONS_GS_CODE_WIDTH_DEFAULT = INSTRUCTIONS_GS_CODE_WIDTH_THREE;

    /**
     * The symbol-type byte is already set; the barcode data must follow.
     */
    public static final byte[] INSTRUCTIONS_GS_PRINT_CODE = new byte[]{GS, 0x6b, 0x04};

    /**
     * FS 0x21 works like ESC 0x21: any _OFF variant clears every bit, and _ON bits combine by OR,
     * e.g. 0x04 | 0x08 = 0x0C.
     */
    public static final byte[] INSTRUCTIONS_FS_MODEL_DOUBLE_W_OFF = new byte[]{FS, 0x21, 0x00};
    public static final byte[] INSTRUCTIONS_FS_MODEL_DOUBLE_W_ON = new byte[]{FS, 0x21, 0x04};

    public static final byte[] INSTRUCTIONS_FS_MODEL_DOUBLE_H_OFF = new byte[]{FS, 0x21, 0x00};
    public static final byte[] INSTRUCTIONS_FS_MODEL_DOUBLE_H_ON = new byte[]{FS, 0x21, 0x08};

    public static final byte[] INSTRUCTIONS_FS_MODEL_U_OFF = new byte[]{FS, 0x21, 0x00};
    public static final byte[] INSTRUCTIONS_FS_MODEL_U_ON = new byte[]{FS, 0x21, (byte)0x80};

    public static final byte[] INSTRUCTIONS_FS_CHINESE_CHARACTER = new byte[]{FS, 0x26};
    public static final byte[] INSTRUCTIONS_FS_UNDO_CHINESE_CHARACTER = new byte[]{FS, 0x2e};

    /**
     * The trailing commas in the _ON arrays add no element, so each is three bytes;
     * INSTRUCTIONS_FS_CHARACTER_SPACING stays two bytes and needs its operands appended.
     */
    public static final byte[] INSTRUCTIONS_FS_U_OFF = new byte[]{FS, 0x2d, 0x00};
    public static final byte[] INSTRUCTIONS_FS_U_ON_ONE = new byte[]{FS, 0x2d, 0x01,};
    public static final byte[] INSTRUCTIONS_FS_U_ON_TWO = new byte[]{FS, 0x2d, 0x02,};

    public static final byte[] INSTRUCTIONS_FS_CHARACTER_SPACING = new byte[]{FS, 0x53,};

    public static final byte[] INSTRUCTIONS_FS_CHARACTER_FOUR_TIMES_OFF = new byte[]{FS, 0x57, 0x00};
    public static final byte[] INSTRUCTIONS_FS_CHARACTER_FOUR_TIMES_ON = new byte[]{FS, 0x57, 0x01};

    public static final byte[] INSTRUCTIONS_FS_ROTATE_NONE = new byte[]{FS, 0x70, 0x00};
    public static final byte[] INSTRUCTIONS_FS_ROTATE_LEFT = new byte[]{FS, 0x70, 0x01};
    public static final byte[] INSTRUCTIONS_FS_ROTATE_RIFHT = new byte[]{FS, 0x70, 0x02};
    public static final byte[] INSTRUCTIONS_FS_ROTATE_LEFT_LEVLE = new byte[]{FS, 0x70, 0x03};

    /**
     * The middle byte equals EOT (0x04) here and ENQ (0x05) in INSTRUCTIONS_FS_REQUEST_2_*; the
     * third byte picks the variant.
     */
    public static final byte[] INSTRUCTIONS_FS_RETURN_PRINTER = new byte[]{FS, 0x04, 0x01};
    public static final byte[] INSTRUCTIONS_FS_RETURN_UNLINE = new byte[]{FS, 0x04, 0x02};
    public static final byte[] INSTRUCTIONS_FS_RETURN_ERROR = new byte[]{FS, 0x04, 0x03};
    public static final byte[] INSTRUCTIONS_FS_RETURN_PAPER = new byte[]{FS, 0x04, 0x04};


    public static final byte[] INSTRUCTIONS_FS_REQUEST_2_RESTART = new byte[]{FS, 0x05, 0x01};
    public static final byte[] INSTRUCTIONS_FS_REQUEST_2_CLEAR = new byte[]{FS, 0x05, 0x02};

    /**
     * References, not copies, so each entry is the same object as its named constant. Grouped by
     * prefix, it skips a few constants such as INSTRUCTIONS_ESC_PRINT_PAPER, so an index does not
     * follow declaration order.
     */
    public static final byte[][] WPX_INSTRUCTIONS = new byte[][]{
            INSTRUCTIONS_LF,
            INSTRUCTIONS_ESC_RIGHT_SPACING,
            INSTRUCTIONS_ESC_MODEL_B_OFF,
            INSTRUCTIONS_ESC_MODEL_B_ON,
            INSTRUCTIONS_ESC_MODEL_H_OFF,
            INSTRUCTIONS_ESC_MODEL_H_ON,
            INSTRUCTIONS_ESC_MODEL_W_OFF,
            INSTRUCTIONS_ESC_MODEL_W_ON,
            INSTRUCTIONS_ESC_MODEL_U_OFF,
            INSTRUCTIONS_ESC_MODEL_U_ON,
            INSTRUCTIONS_ESC_ABSOLUTE_POSITION,
            INSTRUCTIONS_ESC_RELATIVE_POSITION,
            INSTRUCTIONS_ESC_MODEL_BITMAP_8_FLOAT,
            INSTRUCTIONS_ESC_MODEL_BITMAP_8_DOUBLE,
            INSTRUCTIONS_ESC_MODEL_BITMAP_24_FLOAT,
            INSTRUCTIONS_ESC_MODEL_BITMAP_24_DOUBLE,
            INSTRUCTIONS_ESC_U_OFF,
            INSTRUCTIONS_ESC_U_ON_ONE,
            INSTRUCTIONS_ESC_U_ON_TWO,
            INSTRUCTIONS_ESC_STANDARD_SPACING,
            INSTRUCTIONS_ESC_STANDARD_SPACING_CUSTOM,
            INSTRUCTIONS_ESC_INIT,
            INSTRUCTIONS_ESC_B_OFF,
            INSTRUCTIONS_ESC_B_ON,
            INSTRUCTIONS_ESC_ROTATION_OFF,
            INSTRUCTIONS_ESC_ROTATION_ON,
            INSTRUCTIONS_ESC_PAPER,
            INSTRUCTIONS_ESC_PAPER_PRINT,
            INSTRUCTIONS_ESC_ALIGN_LEFT,
            INSTRUCTIONS_ESC_ALIGN_CENTER,
            INSTRUCTIONS_ESC_ALIGN_RIGHT,
            INSTRUCTIONS_ESC_REVERSE_OFF,
            INSTRUCTIONS_ESC_REVERSE_ON,
            INSTRUCTIONS_ESC_HALF_CUTTING,
            INSTRUCTIONS_ESC_FILL_CUTTING,
            INSTRUCTIONS_ESC_BACK_PAPER,
            INSTRUCTIONS_ESC_PAPER_STATU,
            INSTRUCTIONS_ESC_OPEN_BOX,
            INSTRUCTIONS_ESC_GO_TO_MARK,

            INSTRUCTIONS_GS_CHARACTER_SIZE,
            INSTRUCTIONS_GS_MODEL_COLOR_OFF,
            INSTRUCTIONS_GS_MODEL_COLOR_ON,
            INSTRUCTIONS_GS_LEFT_BLANK,
            INSTRUCTIONS_GS_PRINT2LINE_DEL,
            INSTRUCTIONS_GS_PRINT2LINE_PRINT,
            INSTRUCTIONS_GS_MODEL_CUTTING,
            INSTRUCTIONS_GS_MODEL_CUTTING_PAPER,

            INSTRUCTIONS_GS_PRINT_WIDTH,
            INSTRUCTIONS_GS_PRINT_BITMAP,
            INSTRUCTIONS_GS_PRINT_BITMAP_DOUBLE_WIDTH,
            INSTRUCTIONS_GS_PRINT_BITMAP_DOUBLE_HEIGHT,
            INSTRUCTIONS_GS_PRINT_BITMAP_FOUR_SIZE,

            INSTRUCTIONS_GS_PRINTER_ID_2_PRINTER,
            INSTRUCTIONS_GS_PRINTER_ID_2_ID,
            INSTRUCTIONS_GS_PRINTER_ID_2_DEVICE,

            INSTRUCTIONS_GS_RETURN_STATE,
            INSTRUCTIONS_GS_CODE_HEIGHT,
            INSTRUCTIONS_GS_CODE_HEIGHT_DEFAULT,
            INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_NONE,
            INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_UP,
            INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_DOWN,
            INSTRUCTIONS_GS_CODE_CHARACTER_LOCATION_BOTH,

            INSTRUCTIONS_GS_CODE_WIDTH_TWO,
            INSTRUCTIONS_GS_CODE_WIDTH_THREE,
            INSTRUCTIONS_GS_CODE_WIDTH_FOUR,
            INSTRUCTIONS_GS_CODE_WIDTH_DEFAULT,
            INSTRUCTIONS_GS_PRINT_CODE,

            INSTRUCTIONS_FS_MODEL_DOUBLE_W_OFF,
            INSTRUCTIONS_FS_MODEL_DOUBLE_W_ON,
            INSTRUCTIONS_FS_MODEL_DOUBLE_H_OFF,
            INSTRUCTIONS_FS_MODEL_DOUBLE_H_ON,
            INSTRUCTIONS_FS_MODEL_U_OFF,
            INSTRUCTIONS_FS_MODEL_U_ON,
            INSTRUCTIONS_FS_CHINESE_CHARACTER,
            INSTRUCTIONS_FS_UNDO_CHINESE_CHARACTER,
            INSTRUCTIONS_FS_U_OFF,
            INSTRUCTIONS_FS_U_ON_ONE,
            INSTRUCTIONS_FS_U_ON_TWO,
            INSTRUCTIONS_FS_CHARACTER_SPACING,
            INSTRUCTIONS_FS_CHARACTER_FOUR_TIMES_OFF,
            INSTRUCTIONS_FS_CHARACTER_FOUR_TIMES_ON,
            INSTRUCTIONS_FS_ROTATE_NONE,
            INSTRUCTIONS_FS_ROTATE_LEFT,
            INSTRUCTIONS_FS_ROTATE_RIFHT,
            INSTRUCTIONS_FS_ROTATE_LEFT_LEVLE,

            INSTRUCTIONS_FS_RETURN_PRINTER,
            INSTRUCTIONS_FS_RETURN_UNLINE,
            INSTRUCTIONS_FS_RETURN_ERROR,
            INSTRUCTIONS_FS_RETURN_PAPER,
            INSTRUCTIONS_FS_REQUEST_2_RESTART,
            INSTRUCTIONS_FS_REQUEST_2_CLEAR,
    };

    public static final byte HT = 0x09;
    public static final byte CR = 0xD;
    public static final byte DLE = 16;
    public static final byte STX = 2;
    public static final byte US = 31;
    public static final byte CAN = 24;
    public static final byte CLR = 12;

    //设置字符定位
    public final static byte[] LOCATION = new byte[]{ESC, 'D', 4, 0};

    //设置字体颜色
    public final static byte[] ESC_FONT_COLOR_DEFAULT = new byte[]{ESC, 'r', 0};

    /**
     * Two commands in one array, FS 0x21 then ESC 0x21 (33 = 0x21), each with 1, so one write sets
     * both mode bytes.
     */
    public final static byte[] FS_FONT_ALIGN = new byte[]{FS, 33, 1, ESC, 33, 1};

    public final static byte[] ESC_ALIGN_LEFT = new byte[]{0x1b, 0x61, 0x00};

    public final static byte[] ESC_ALIGN_RIGHT = new byte[]{0x1b, 0x61, 0x02};

    public final static byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 0x61, 0x01};

    public final static byte[] ESC_CANCEL_BOLD = new byte[]{0x1B, 0x45, 0};

    /**
     * ESC 'D' (68) takes tab positions ended by a 0 byte: 20 and 28 here, an empty list in
     * ESC_CANCLE_HORIZONTAL_CENTERS, and 4 in LOCATION.
     */
    public final static byte[] ESC_HORIZONTAL_CENTERS = new byte[]{27, 68, 20, 28, 0};

    public final static byte[] ESC_CANCLE_HORIZONTAL_CENTERS = new byte[]{27, 68, 0};

    public final static byte[] ESC_ENTER = new byte[]{0x1B, 0x4A, 0x40};

    public final static byte[] PRINTE_TEST = new byte[]{0x1D, 0x28, 0x41};

    /**
     * byteCommands keeps a clone made at class initialization, so later writes to UNICODE_TEXT
     * leave byteCommands[20] unchanged.
     */
    public final static byte[] UNICODE_TEXT = new byte[]{
            0x00, 0x50, 0, 0x72, 0, 0x69, 0, 0x6e, 0, 0x74, 0, 0x20, 0, 0x20, 0, 0x20, 0, 77, 0, 101, 0, 115, 0, 115, 0, 97, 0, 103, 0, 101};

    /**
     * byteCommands[13] to [15] reference these in left, right, center order.
     */
    public final static byte[] GRAVITY_LEFT = new byte[]{0x1b, 0x61, 0x00};

    public final static byte[] GRAVITY_RIGHT = new byte[]{0x1b, 0x61, 0x02};

    public final static byte[] GRAVITY_CENTER = new byte[]{0x1b, 0x61, 0x01};


    public final static byte[] SIZE_STANDARD = new byte[]{0x1B, 0X4D, 0x00};

    /**
     * 33 = 0x21, so these bytes equal INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT.
     */
    public final static byte[] SIZE_BIG = new byte[]{0x1d, 33, 0x00};

    public final static byte[] SIZE_SMALL = new byte[]{0x1B, 0X4D, 0x01};

    public final static byte[] IS_BLOD = new byte[]{0x1B, 0x45, 0x01};

    public final static byte[] IS_NOT_BLOD = new byte[]{0x1B, 0x45, 0x00};

    public final static byte[] RESET = new byte[]{0x1B, 0x40};

    /**
     * Kept as int: a byte cast would wrap, (byte)384 = -128 and (byte)255 = -1.
     */
    public static final int PAGE_WIDTH = 384;
    public static final int PAGE_HEIHGT = 255;


    /**
     * Entry i labels byteCommands[i], 21 each, so an insert or removal must happen at the same
     * index in both.
     */
    public final static String[] items = new String[]{
            "复位打印机",//0
            "标准ASCII字体",
            "压缩ASCII字体",
            "字体不放大",
            "宽高加倍",
            "取消加粗模式",
            "选择加粗模式",
            "取消倒置打印",
            "选择倒置打印",
            "取消黑白反显",
            "选择黑白反显",
            "取消顺时针旋转90°",
            "选择顺时针旋转90°",
            "靠左打印命令",
            "靠右打印命令",
            "居中打印命令",
            "水平定位",
            "取消水平定位",
            "进纸",
            "自检",
            "测试输出Unicode Pirit Message",
    };

    /**
     * Mixes named arrays with fresh literals repeating constants above; e.g. indexes 7 and 8 equal
     * INSTRUCTIONS_ESC_REVERSE_OFF/ON and 11 and 12 equal INSTRUCTIONS_ESC_ROTATION_OFF/ON.
     */
    public static final byte[][] byteCommands = new byte[][]{
            RESET,
            SIZE_STANDARD,
            SIZE_SMALL,
            SIZE_BIG,
            new byte[]{0x1d, 0x21, 0x11},
            IS_NOT_BLOD,
            IS_BLOD,
            new byte[]{0x1b, 0x7b, 0x00},
            new byte[]{0x1b, 0x7b, 0x01},
            new byte[]{0x1d, 0x42, 0x00},
            new byte[]{0x1d, 0x42, 0x01},
            new byte[]{0x1b, 0x56, 0x00},
            new byte[]{0x1b, 0x56, 0x01},
            GRAVITY_LEFT,
            GRAVITY_RIGHT,
            GRAVITY_CENTER,
            new byte[]{27, 68, 20, 28, 0},
            new byte[]{27, 68, 0},
            new byte[]{0x1B, 0x4A, 0x40},
            new byte[]{0x1D, 0x28, 0x41},
            UNICODE_TEXT.clone()
    };


}
