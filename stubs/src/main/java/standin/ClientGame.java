// Stand-in host: the client's part of the game: renderers, extra models and IE's manual loaded at start, menus opened as screens, block entities drawn.
package standin;

import blusunrize.immersiveengineering.api.ManualHelper;
import blusunrize.lib.manual.ManualInstance;
import blusunrize.lib.manual.ManualUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.EventBus;

public final class ClientGame {
    // LightTexture.FULL_BRIGHT: block and sky light 15
    private static final int FULL_BRIGHT = 0xF000F0;
    private final Host host;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();

    // What the client does after its setup: renderers made from the registered providers, the extra models baked, IE's manual made.
    ClientGame(Host host, EventBus modBus) {
        this.host = host;
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(event);
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
        event.getBlockEntityRenderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        Set<ResourceLocation> models = new LinkedHashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(models));
        // Ids without a model JSON are left out here; the game would give them the missing model.
        for (ResourceLocation id : models)
            if (ClientGame.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json") != null)
                Minecraft.m_91087_().m_91304_().register(id, new Baked(id));
        ManualInstance manual = new ManualInstance("immersiveengineering");
        // IE's categories: only the one the mod names
        manual.getRoot().getOrCreateSubnode(ManualUtils.getLocationForManual(ManualHelper.CAT_HEAVYMACHINES, manual), 0);
        ManualHelper.ieManualInstance = manual;
    }

    /** What the client does when the server opens the player's menu: the type's client menu gets the synced slots and data, its screen opens at the window size and draws one frame. */
    public GuiGraphics openScreen(Player player, int width, int height) {
        AbstractContainerMenu server = player.containerMenu;
        AbstractContainerMenu menu = server.getType().create(server.containerId, player.m_150109_());
        for (int i = 0; i < server.f_38839_.size(); i++) {
            Slot from = server.f_38839_.get(i), to = menu.f_38839_.get(i);
            if (from.container != to.container)
                to.set(from.m_7993_().m_41777_());
        }
        // the game sends each data slot as a 16-bit short
        for (int i = 0; i < server.dataSlotCount(); i++)
            menu.setData(i, (short) server.dataSlotValue(i));
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) MenuScreens.create(menu.getType(), menu, player.m_150109_(), player.containerTitle);
        screen.init(width, height);
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics;
    }

    /** One frame of the client's block entity at the position with its registered renderer, posed in block space: the models it drew. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<ModelBlockRenderer.Rendered> renderBlockEntity(BlockPos pos, float partialTick) {
        BlockEntity be = host.clientLevel.m_7702_(pos);
        BlockEntityRenderer renderer = be == null ? null : renderers.get(be.getType());
        if (renderer == null)
            return List.of();
        List<ModelBlockRenderer.Rendered> rendered = Minecraft.m_91087_().m_91289_().m_110937_().rendered;
        int from = rendered.size();
        MultiBufferSource source = type -> buffers.computeIfAbsent(type, t -> new VertexConsumer() { });
        // The game passes the light at the block's position; here it is always full bright.
        renderer.m_6922_(be, partialTick, new PoseStack(), source, FULL_BRIGHT, OverlayTexture.f_118083_);
        return List.copyOf(rendered.subList(from, rendered.size()));
    }

    // a model read from its JSON; no quads are baked
    private record Baked(ResourceLocation id) implements BakedModel {
    }
}
