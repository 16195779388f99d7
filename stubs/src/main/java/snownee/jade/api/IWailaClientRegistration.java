// Stand-in for Jade 11 IWailaClientRegistration (an interface there): keeps tooltip components per block class.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

public class IWailaClientRegistration {
    public final List<Registered> blockComponents = new ArrayList<>();

    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(new Registered(provider, blockClass));
    }

    public record Registered(IBlockComponentProvider provider, Class<? extends Block> target) {
    }
}
