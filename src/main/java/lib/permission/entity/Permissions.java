package lib.permission.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of permissions named together; each entry is unchecked (not granted) until asked.
 */
public class Permissions {

    private final List<PermissionItem> permissions = new ArrayList<>();

    private Permissions(String... names) {
        if (names != null) {
            for (String name : names) {
                permissions.add(new PermissionItem(name, false, false));
            }
        }
    }

    public static Permissions build(String... names) {
        return new Permissions(names);
    }

    public List<PermissionItem> getPermissions() {
        return permissions;
    }
}
