/*
 * Registers the mod's blocks under the immersive_apparatus namespace: the trash block, machine
 * blocks, two decorative blocks and two liquid blocks. Each machine pairs its block-entity
 * constructor with two collision boxes in pixel units (0 to 16 per block), the second with the X
 * and Z extents swapped for the other facing; the metal press spans 0.3–15.7 on X and 5.4–10.6 on
 * Z, then 5.4–10.6 on X and 0.3–15.7 on Z. The squeezer, fermenter and mixer pass the same box
 * twice because their footprint is square. The liquid blocks receive their fluid through a
 * supplier, so it is looked up only when the block needs it.
 */
package com.example.immersiveapparatus.block;

import com.example.immersiveapparatus.lib.ModFluids;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 注册方块。
 */
public final class ModBlocks {

    /**
     * Block ids become immersive_apparatus:<name>, the same ids ModBlockEntities reads through
     * get().
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "immersive_apparatus");

    /**
     * The constructor reference runs when the register fires; TrashBlock sets its own properties.
     */
    public static final RegistryObject<Block> TRASH_BLOCK =
            BLOCKS.register("trash_block", TrashBlock::new);

    /**
     * 迷你粉碎机。
     */
    public static final RegistryObject<Block> MINI_CRUSHER =
            BLOCKS.register("mini_crusher", () -> new MiniMachineBlock(MiniCrusherBlockEntity::new));

    /**
     * 迷你金属冲压机。带两个按朝向区分的碰撞形状。
     */
    public static final RegistryObject<Block> MINI_METAL_PRESS =
            BLOCKS.register("mini_metal_press", () -> new MiniMachineBlock(MiniMetalPressBlockEntity::new,
                    Block.m_49796_(0.3, 0.2, 5.4, 15.7, 15.5, 10.6),
                    Block.m_49796_(5.4, 0.2, 0.3, 10.6, 15.5, 15.7)));

    /**
     * 迷你榨汁机。
     */
    public static final RegistryObject<Block> MINI_SQUEEZER =
            BLOCKS.register("mini_squeezer", () -> new MiniMachineBlock(MiniSqueezerBlockEntity::new,
                    Block.m_49796_(0.3, 0.2, 0.3, 15.7, 15.5, 15.7),
                    Block.m_49796_(0.3, 0.2, 0.3, 15.7, 15.5, 15.7)));

    /**
     * 迷你发酵机。
     */
    public static final RegistryObject<Block> MINI_FERMENTER =
            BLOCKS.register("mini_fermenter", () -> new MiniMachineBlock(MiniFermenterBlockEntity::new,
                    Block.m_49796_(0.3, 0.2, 0.3, 15.7, 15.5, 15.7),
                    Block.m_49796_(0.3, 0.2, 0.3, 15.7, 15.5, 15.7)));

    /**
     * 迷你混合机。
     */
    public static final RegistryObject<Block> MINI_MIXER =
            BLOCKS.register("mini_mixer", () -> new MiniMachineBlock(MiniMixerBlockEntity::new,
                    Block.m_49796_(0.3, 0.2, 0.3, 15.7, 15.2, 15.7),
                    Block.m_49796_(0.3, 0.2, 0.3, 15.7, 15.2, 15.7)));

    /**
     * 迷你填充机。
     */
    public static final RegistryObject<Block> MINI_FILLER =
            BLOCKS.register("mini_filler", () -> new MiniMachineBlock(MiniFillerBlockEntity::new,
                    Block.m_49796_(0.3, 0.2, 2.9, 15.7, 13.3, 13.1),
                    Block.m_49796_(2.9, 0.2, 0.3, 13.1, 13.3, 15.7)));

    /**
     * 迷你斗轮：装饰方块。
     */
    public static final RegistryObject<Block> MINI_BUCKET_WHEEL =
            BLOCKS.register("mini_bucket_wheel", () -> new MiniDecorBlock(
                    Block.m_49796_(6.7, 0.2, 0.3, 9.3, 15.5, 15.7)));

    /**
     * 迷你挖掘机本体：装饰方块。
     */
    public static final RegistryObject<Block> MINI_EXCAVATOR =
            BLOCKS.register("mini_excavator", () -> new MiniDecorBlock(
                    Block.m_49796_(4.2, 0.2, 0.3, 11.8, 7.8, 15.7)));

    /**
     * 迷你斗轮挖掘机。
     */
    public static final RegistryObject<Block> MINI_BWE =
            BLOCKS.register("mini_bwe", () -> new MiniMachineBlock(MiniExcavatorBlockEntity::new,
                    Block.m_49796_(5.6, 0.2, 0.3, 10.4, 10.7, 15.7),
                    Block.m_49796_(0.3, 0.2, 5.6, 15.7, 10.7, 10.4)));

    /**
     * 消化液流体方块。
     */
    public static final RegistryObject<LiquidBlock> DIGESTATE_BLOCK =
            BLOCKS.register("digestate", () -> new LiquidBlock(() -> ModFluids.DIGESTATE.get(),
                    BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(100.0F)
                            .m_222994_().m_280170_().m_278788_()));

    /**
     * 有机浆流体方块。
     */
    public static final RegistryObject<LiquidBlock> ORGANIC_SLURRY_BLOCK =
            BLOCKS.register("organic_slurry", () -> new LiquidBlock(() -> ModFluids.ORGANIC_SLURRY.get(),
                    BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(100.0F)
                            .m_222994_().m_280170_().m_278788_()));

    /**
     * Holder of static registry entries only; never instantiated.
     */
    private ModBlocks() {}
}
