// Stand-in for Minecraft 1.20.1 Player: inventory, abilities, hands, stats and the menu it has open; client messages are recorded.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private float foodExhaustion;
    private int containerCounter;
    @Nullable
    public AbstractContainerMenu containerMenu;
    @Nullable
    public Component containerTitle;
    public final List<ClientMessage> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new ClientMessage(message, actionBar));
    }

    // server side: builds the menu with the next container id and keeps it (and its title) as the open menu
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        // Any non-client Player opens the menu here and nothing is sent; in Minecraft only
        // ServerPlayer opens it, also sending the open-screen packet.
        if (provider == null || m_9236_().f_46443_) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        containerTitle = provider.getDisplayName();
        return OptionalInt.of(containerCounter);
    }

    // thrown from eye height towards the facing direction; can be picked up after 40 ticks
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        Vec3 p = position();
        // includeThrowerName is ignored and there is no random spread; Minecraft sets the thrower
        // when it is true.
        ItemEntity entity = new ItemEntity(m_9236_(), p.f_82479_, p.f_82480_ + 1.32, p.f_82481_, stack);
        entity.m_32010_(40);
        double yaw = Math.toRadians(getYRot());
        entity.m_20334_(-Math.sin(yaw) * 0.3, 0.1, Math.cos(yaw) * 0.3);
        m_9236_().m_7967_(entity);
        return entity;
    }

    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public void m_36399_(float exhaustion) {
        // Invulnerable players gain exhaustion too; Minecraft skips them.
        foodExhaustion += exhaustion;
    }

    public record ClientMessage(Component text, boolean actionBar) {
    }
}
