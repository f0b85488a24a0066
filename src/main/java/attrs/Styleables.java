package attrs;

import code.name.tingzaobaocom.R;

/**
 * The attribute sets custom views read from XML.
 */
public final class Styleables {
    public static final int[] permissionItem = R.styleable.PermissionItem;
    public static final int[] settingListItemView = R.styleable.SettingListItemView;
    public static final int[] retroShapeableImageView = R.styleable.RetroShapeableImageView;

    private Styleables() {
    }
}
