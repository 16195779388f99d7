// Stand-in for Jade 11 IWailaCommonRegistration (an interface there): keeps server data providers per block entity class.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

public class IWailaCommonRegistration {
    public final List<Registered> blockDataProviders = new ArrayList<>();

    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider,
            Class<? extends BlockEntity> blockEntityClass) {
        blockDataProviders.add(new Registered(provider, blockEntityClass));
    }

    public record Registered(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {
    }
}
