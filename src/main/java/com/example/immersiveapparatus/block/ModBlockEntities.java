/*
 * Registers the mod's block-entity types in a deferred register under the immersive_apparatus
 * namespace. Each entry ties a block-entity constructor to the blocks that may host it, taken from
 * ModBlocks, and builds the type with a null data-fixer type. The suppliers run only when the
 * register fires, so the block registry objects they call get() on are filled by then, and the
 * machine constructors read these entries in the same way.
 */
package com.example.immersiveapparatus.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {

    /**
     * Ids become immersive_apparatus:<name>; each entry below is created only when this register
     * fires, and calling get() on one before that fails.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "immersive_apparatus");

    /**
     * The trash block entity may only be placed on the trash block.
     */
    public static final RegistryObject<BlockEntityType<TrashBlockEntity>> TRASH_BLOCK =
            BLOCK_ENTITIES.register("trash_block",
                    () -> BlockEntityType.Builder.m_155273_(TrashBlockEntity::new, new Block[] {ModBlocks.TRASH_BLOCK.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniCrusherBlockEntity>> MINI_CRUSHER =
            BLOCK_ENTITIES.register("mini_crusher",
                    () -> BlockEntityType.Builder.m_155273_(MiniCrusherBlockEntity::new, new Block[] {ModBlocks.MINI_CRUSHER.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniMetalPressBlockEntity>> MINI_METAL_PRESS =
            BLOCK_ENTITIES.register("mini_metal_press",
                    () -> BlockEntityType.Builder.m_155273_(MiniMetalPressBlockEntity::new, new Block[] {ModBlocks.MINI_METAL_PRESS.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniSqueezerBlockEntity>> MINI_SQUEEZER =
            BLOCK_ENTITIES.register("mini_squeezer",
                    () -> BlockEntityType.Builder.m_155273_(MiniSqueezerBlockEntity::new, new Block[] {ModBlocks.MINI_SQUEEZER.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniFermenterBlockEntity>> MINI_FERMENTER =
            BLOCK_ENTITIES.register("mini_fermenter",
                    () -> BlockEntityType.Builder.m_155273_(MiniFermenterBlockEntity::new, new Block[] {ModBlocks.MINI_FERMENTER.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniMixerBlockEntity>> MINI_MIXER =
            BLOCK_ENTITIES.register("mini_mixer",
                    () -> BlockEntityType.Builder.m_155273_(MiniMixerBlockEntity::new, new Block[] {ModBlocks.MINI_MIXER.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniFillerBlockEntity>> MINI_FILLER =
            BLOCK_ENTITIES.register("mini_filler",
                    () -> BlockEntityType.Builder.m_155273_(MiniFillerBlockEntity::new, new Block[] {ModBlocks.MINI_FILLER.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MiniExcavatorBlockEntity>> MINI_BWE =
            BLOCK_ENTITIES.register("mini_bwe",
                    () -> BlockEntityType.Builder.m_155273_(MiniExcavatorBlockEntity::new, new Block[] {ModBlocks.MINI_BWE.get()}).m_58966_(null));

    /**
     * One type shared by two decorative blocks, so both get a MiniDecorBlockEntity.
     */
    public static final RegistryObject<BlockEntityType<MiniDecorBlockEntity>> MINI_DECOR =
            BLOCK_ENTITIES.register("mini_decor",
                    () -> BlockEntityType.Builder.m_155273_(MiniDecorBlockEntity::new, new Block[] {
                            ModBlocks.MINI_BUCKET_WHEEL.get(),
                            ModBlocks.MINI_EXCAVATOR.get()}).m_58966_(null));

    /**
     * Holder of static registry entries only; never instantiated.
     */
    private ModBlockEntities() {}
}
