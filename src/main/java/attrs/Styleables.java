package attrs;

import code.name.tingzaobaocom.R;

/**
 * The attribute sets custom views read from XML.
 */
public final class Styleables {
    public static final int[] permissionItem = R.styleable.PermissionItem;

    private Styleables() {
    }
}
