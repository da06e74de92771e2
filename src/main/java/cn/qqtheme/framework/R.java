package cn.qqtheme.framework;

public final class R {
    private R() {

    }

    public static final class style {
        public static final int Animation_Popup = 2131689480;

        private style() {
        }
    }

    public static final class drawable {
        public static final int color_picker_cursor_bottom = 2131165319;
        public static final int color_picker_cursor_top = 2131165320;
        public static final int file_picker_file = 2131165346;
        public static final int file_picker_folder = 2131165347;
        public static final int file_picker_home = 2131165348;
        public static final int file_picker_updir = 2131165349;

        private drawable() {
        }
    }
}
