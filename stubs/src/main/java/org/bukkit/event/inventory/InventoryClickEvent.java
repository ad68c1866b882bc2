/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final HumanEntity whoClicked;
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, int rawSlot, ClickType click, ItemStack cursor) {
        super(view);
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.click = click;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot within the clicked inventory: the top one first, then the player's own. */
    public int getSlot() {
        int topSize = getView().getTopInventory().getSize();
        // Bukkit maps slots in the player's own inventory so the hotbar is 0 to 8. Here the top
        // inventory's size is only subtracted.
        return rawSlot < topSize ? rawSlot : rawSlot - topSize;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public boolean isLeftClick() {
        return click == ClickType.LEFT || click == ClickType.SHIFT_LEFT;
    }

    public boolean isRightClick() {
        return click == ClickType.RIGHT || click == ClickType.SHIFT_RIGHT;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT;
    }
}
