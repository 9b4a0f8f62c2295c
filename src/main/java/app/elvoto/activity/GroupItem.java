/*
 * Holds one circle group's id and display name.
 */
package app.elvoto.activity;

class GroupItem {
    String groupId;
    String groupName;
    final GroupEditActivity owner;

    /**
     * Both fields stay mutable, because the rename handler updates groupName in place.
     */
    public GroupItem(GroupEditActivity activity, String groupId, String groupName) {
        owner = activity;
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
