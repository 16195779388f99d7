/*
 * Builds five Immersive Engineering multiblock registrations, each from a logic instance, an id
 * and a structure supplier. customBlock puts each registration's part block and installer item
 * into this class's own BLOCKS and ITEMS registers, and defaultBEs adds its block-entity types to
 * BE_TYPES. The part block comes from partBlockFactory, which picks the mirrorable subclass from
 * the registration itself. The installer item points at the same structure singleton that
 * .structure() receives. Only TUNNEL_BORING and GANTRY call redstoneAware().
 */
package com.example.immersiveapparatus.lib;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;

import com.example.immersiveapparatus.block.ApparatusPartBlock;
import com.example.immersiveapparatus.item.MultiblockInstallerItem;
import com.example.immersiveapparatus.multiblock.BiogasLogic;
import com.example.immersiveapparatus.multiblock.BiogasMultiblock;
import com.example.immersiveapparatus.multiblock.BiogasState;
import com.example.immersiveapparatus.multiblock.GantryLogic;
import com.example.immersiveapparatus.multiblock.GantryMultiblock;
import com.example.immersiveapparatus.multiblock.GantryState;
import com.example.immersiveapparatus.multiblock.IncineratorLogic;
import com.example.immersiveapparatus.multiblock.IncineratorMultiblock;
import com.example.immersiveapparatus.multiblock.IncineratorState;
import com.example.immersiveapparatus.multiblock.TbmLogic;
import com.example.immersiveapparatus.multiblock.TbmMultiblock;
import com.example.immersiveapparatus.multiblock.TbmState;
import com.example.immersiveapparatus.multiblock.TunnelBoringLogic;
import com.example.immersiveapparatus.multiblock.TunnelBoringMultiblock;
import com.example.immersiveapparatus.multiblock.TunnelBoringState;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registrations for every multiblock ({@link MultiblockRegistration} API):
 * <ul>
 *   <li>{@link #INCINERATOR}</li>
 *   <li>{@link #BIOGAS}</li>
 *   <li>{@link #TUNNEL_BORING} / {@link #TBM}</li>
 *   <li>{@link #GANTRY}</li>
 * </ul>
 * Each gets a custom part block + installer item + default block-entity types.
 */
public final class ModMultiblocks {
    private ModMultiblocks() {}

    /**
     * Holds the part blocks. Every registration uses the same block property chain, except BIOGAS,
     * which passes a different SoundType constant.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "immersive_apparatus");
    /**
     * A second item register in the immersive_apparatus namespace, distinct from ModItems.ITEMS;
     * it receives one installer item per registration here.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "immersive_apparatus");
    /**
     * Filled by defaultBEs() on each builder rather than by explicit register calls in this class.
     */
    public static final DeferredRegister<BlockEntityType<?>> BE_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "immersive_apparatus");

    /** Uses the mirrorable part block when the registration allows mirroring. */
    private static <S extends IMultiblockState> Function<MultiblockRegistration<S>, MultiblockPartBlock<S>> partBlockFactory(BlockBehaviour.Properties props) {
        // Returns a function, not a block: the builder applies it to a registration, and that
        // registration's mirrorable() flag decides between ApparatusPartBlock.Mirrorable and the
        // plain ApparatusPartBlock. props is captured per call, so each multiblock keeps the
        // properties object built in its own builder chain.
        return r -> r.mirrorable() ? new ApparatusPartBlock.Mirrorable<>(props, r)
                                   : new ApparatusPartBlock<>(props, r);
    }

    // ---- Incinerator ----

    public static final MultiblockRegistration<IncineratorState> INCINERATOR =
            MultiblockRegistration.builder(new IncineratorLogic(),
                    new ResourceLocation("immersive_apparatus", "incinerator"))
                    .customBlock(BLOCKS, ITEMS,
                            partBlockFactory(BlockBehaviour.Properties.m_284310_().m_60978_(3F).m_60999_().m_60955_().m_60918_(SoundType.f_56743_)),
                            b -> new MultiblockInstallerItem(new Item.Properties().m_41487_(1), () -> IncineratorMultiblock.INSTANCE))
                    .defaultBEs(BE_TYPES)
                    .structure(() -> IncineratorMultiblock.INSTANCE)
                    .build();

    // ---- Biogas centre ----

    public static final MultiblockRegistration<BiogasState> BIOGAS =
            MultiblockRegistration.builder(new BiogasLogic(),
                    new ResourceLocation("immersive_apparatus", "biogas"))
                    .customBlock(BLOCKS, ITEMS,
                            partBlockFactory(BlockBehaviour.Properties.m_284310_().m_60978_(3F).m_60999_().m_60955_().m_60918_(SoundType.f_56742_)),
                            b -> new MultiblockInstallerItem(new Item.Properties().m_41487_(1), () -> BiogasMultiblock.INSTANCE))
                    .defaultBEs(BE_TYPES)
                    .structure(() -> BiogasMultiblock.INSTANCE)
                    .build();

    // ---- Tunnel-boring machine ----

    public static final MultiblockRegistration<TunnelBoringState> TUNNEL_BORING =
            MultiblockRegistration.builder(new TunnelBoringLogic(),
                    new ResourceLocation("immersive_apparatus", "tunnel_boring"))
                    .customBlock(BLOCKS, ITEMS,
                            partBlockFactory(BlockBehaviour.Properties.m_284310_().m_60978_(3F).m_60999_().m_60955_().m_60918_(SoundType.f_56743_)),
                            b -> new MultiblockInstallerItem(new Item.Properties().m_41487_(1), () -> TunnelBoringMultiblock.INSTANCE))
                    .defaultBEs(BE_TYPES)
                    .redstoneAware() // inputs respond to redstone
                    .structure(() -> TunnelBoringMultiblock.INSTANCE)
                    .build();

    /**
     * TBM and TUNNEL_BORING are separate registrations with separate logic, state and structure
     * classes; unlike TUNNEL_BORING, TBM is not marked redstoneAware. Structures are given as
     * suppliers, so each INSTANCE is read only when the builder or installer item asks for it.
     */
    public static final MultiblockRegistration<TbmState> TBM =
            MultiblockRegistration.builder(new TbmLogic(),
                    new ResourceLocation("immersive_apparatus", "tbm"))
                    .customBlock(BLOCKS, ITEMS,
                            partBlockFactory(BlockBehaviour.Properties.m_284310_().m_60978_(3F).m_60999_().m_60955_().m_60918_(SoundType.f_56743_)),
                            b -> new MultiblockInstallerItem(new Item.Properties().m_41487_(1), () -> TbmMultiblock.INSTANCE))
                    .defaultBEs(BE_TYPES)
                    .structure(() -> TbmMultiblock.INSTANCE)
                    .build();

    // ---- Gantry ----

    public static final MultiblockRegistration<GantryState> GANTRY =
            MultiblockRegistration.builder(new GantryLogic(),
                    new ResourceLocation("immersive_apparatus", "gantry"))
                    .customBlock(BLOCKS, ITEMS,
                            partBlockFactory(BlockBehaviour.Properties.m_284310_().m_60978_(3F).m_60999_().m_60955_().m_60918_(SoundType.f_56743_)),
                            b -> new MultiblockInstallerItem(new Item.Properties().m_41487_(1), () -> GantryMultiblock.INSTANCE))
                    .defaultBEs(BE_TYPES)
                    .redstoneAware()
                    .structure(() -> GantryMultiblock.INSTANCE)
                    .build();
}
