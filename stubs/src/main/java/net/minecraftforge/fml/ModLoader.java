// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads every mod on the class path as Forge does: a mod file is a class path root holding META-INF/mods.toml; its
 * classes are searched for @Mod and @Mod.EventBusSubscriber, the mod is constructed with its mod event bus, the
 * subscribers are subscribed to the bus and side they name, then the registry, attribute creation and common setup
 * events are fired, and on a client the layer and renderer events.
 */
public class ModLoader {
	public final IEventBus modBus = new IEventBus();
	public final Dist dist;
	private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
	private final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();

	private ModLoader(Dist dist) { this.dist = dist; }

	public static ModLoader load(Dist dist) {
		ModLoader loader = new ModLoader(dist);
		try {
			List<Class<?>> classes = new ArrayList<>();
			for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) classes.addAll(classesOf(url));
			for (Class<?> c : classes) {
				if (c.isAnnotationPresent(Mod.class)) {
					new FMLJavaModLoadingContext(loader.modBus);
					c.getConstructor().newInstance();
				}
			}
			for (Class<?> c : classes) {
				Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
				if (s == null || !List.of(s.value()).contains(dist)) continue;
				(s.bus() == Mod.EventBusSubscriber.Bus.MOD ? loader.modBus : MinecraftForge.EVENT_BUS).register(c);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Mod loading failed", e);
		}
		loader.modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
		loader.modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
		loader.modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
		loader.modBus.post(new EntityAttributeCreationEvent());
		loader.modBus.post(new FMLCommonSetupEvent());
		if (dist == Dist.CLIENT) {
			EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
			loader.modBus.post(layers);
			layers.getLayerDefinitions().forEach((location, definition) -> loader.layers.put(location, definition.get()));
			loader.modBus.post(loader.renderers);
		}
		return loader;
	}

	/** The client's renderer for an entity type, made by the provider the mod registered. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<T> renderer(EntityType<T> type) {
		return ((EntityRendererProvider<T>) renderers.getRenderers().get(type)).create(new EntityRendererProvider.Context(layers));
	}

	private static List<Class<?>> classesOf(URL modsToml) throws IOException, ReflectiveOperationException {
		List<String> names = new ArrayList<>();
		if (modsToml.getProtocol().equals("jar")) {
			try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
				jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
			}
		} else {
			Path root = Paths.get(toUri(modsToml)).getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
			}
		}
		List<Class<?>> out = new ArrayList<>();
		for (String n : names) out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
		return out;
	}

	private static java.net.URI toUri(URL url) {
		try {
			return url.toURI();
		} catch (java.net.URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
