// Stand-in for Immersive Engineering's WireCoilItem: a coil item laying wires of its type.
package blusunrize.immersiveengineering.common.items;

import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WirecoilUtils;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class WireCoilItem extends Item implements IWireCoil {
    private final WireType type;

    public WireCoilItem(WireType type) {
        super(new Item.Properties());
        this.type = type;
    }

    @Override
    public WireType getWireType(ItemStack stack) {
        return type;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        return WirecoilUtils.doCoilUse(this, ctx.m_43723_(), ctx.m_43725_(), ctx.m_8083_(), ctx.m_43724_(), ctx.m_43719_(),
                (float) ctx.m_43720_().f_82479_, (float) ctx.m_43720_().f_82480_, (float) ctx.m_43720_().f_82481_);
    }
}
