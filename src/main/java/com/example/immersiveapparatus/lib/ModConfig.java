/*
 * Defines every mod setting in a static initializer on one shared builder. Four sections,
 * incinerator, biogas, tunnel_boring and tbm, are each opened with push, filled with defined
 * values, and closed with pop. SPEC is built last. Each field holds a typed handle that other code
 * reads with get(), as BiogasBucketItem does for its burn time.
 */
package com.example.immersiveapparatus.lib;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 模组配置项定义
 */
public final class ModConfig {
	/**
	 * Each define records its key under the sections currently pushed, so push/pop pairing decides
	 * paths such as incinerator.maxHeat.
	 */
	public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	/**
	 * Final, and assigned only after all four sections are defined and popped.
	 */
	public static final ForgeConfigSpec SPEC;

	// ===== 垃圾焚烧炉 =====
	public static final ForgeConfigSpec.IntValue incineratorMaxHeat;
	/**
	 * Its range is independent of maxHeat's; nothing here keeps ignitionHeat at or below maxHeat,
	 * so their order depends on the values set.
	 */
	public static final ForgeConfigSpec.IntValue incineratorIgnitionHeat;
	/**
	 * At the default 4, holding 900 heat costs 4 × 900 = 3600 FE per second.
	 */
	public static final ForgeConfigSpec.IntValue incineratorEnergyPerHeat;
	/**
	 * With the defaults, a full 20000 FE store holds 900 heat for about 20000 / 3600 ≈ 5.5
	 * seconds.
	 */
	public static final ForgeConfigSpec.IntValue incineratorMaxEnergy;
	public static final ForgeConfigSpec.IntValue incineratorCoolPerTick;
	public static final ForgeConfigSpec.IntValue incineratorTankCapacity;
	public static final ForgeConfigSpec.IntValue incineratorFluidPerPowder;
	/**
	 * Default 1000 ticks is 50 seconds per powder.
	 */
	public static final ForgeConfigSpec.IntValue incineratorBurnTicks;
	public static final ForgeConfigSpec.IntValue incineratorSlagOutputTicks;
	/**
	 * With defaults, 4 powders × 1000 ticks means one slag per 4000 ticks of burning.
	 */
	public static final ForgeConfigSpec.IntValue incineratorPowderPerSlag;

	// ===== 沼气 =====
	public static final ForgeConfigSpec.IntValue biogasBucketBurnTime;
	public static final ForgeConfigSpec.IntValue biogasGeneratorBurnTime;
	public static final ForgeConfigSpec.IntValue biogasTankCapacity;
	public static final ForgeConfigSpec.IntValue biogasInputTankCapacity;

	// ===== 掘进机 =====
	public static final ForgeConfigSpec.IntValue tunnelDigWidth;
	public static final ForgeConfigSpec.IntValue tunnelDigHeight;
	/**
	 * Default 3 × 3 gives a cross-section of 9 blocks per step forward.
	 */
	public static final ForgeConfigSpec.IntValue tunnelMaxRange;
	public static final ForgeConfigSpec.BooleanValue tunnelKeepLoaded;
	public static final ForgeConfigSpec.IntValue tunnelEnergyPerHardness;
	/**
	 * At the default 150 FE per stone block, a full 50000 FE store covers about 333 stone blocks.
	 */
	public static final ForgeConfigSpec.IntValue tunnelMaxEnergy;

	// ===== 盾构机(TBM) =====
	public static final ForgeConfigSpec.IntValue tbmEnergyPerRing;
	public static final ForgeConfigSpec.IntValue tbmTicksPerRing;
	/**
	 * The cap of 49 is the whole 7×7 face; the default 24 is its outer ring, 49 minus the 5×5 = 25
	 * inner blocks.
	 */
	public static final ForgeConfigSpec.IntValue tbmLiningPerRing;
	/**
	 * With defaults, laying 24 lining blocks at 10 ticks each takes 240 ticks, 12 seconds per
	 * ring.
	 */
	public static final ForgeConfigSpec.IntValue tbmTicksPerBlock;
	/**
	 * With 16, a coil is placed every sixteenth ring; 0 turns placement off.
	 */
	public static final ForgeConfigSpec.IntValue tbmCoilInterval;
	public static final ForgeConfigSpec.BooleanValue tbmKeepLoaded;
	/**
	 * A plain string, so any id can be entered; it is not checked against the registry when
	 * defined here.
	 */
	public static final ForgeConfigSpec.ConfigValue<String> tbmCoilBlock;

	static {
		// ---------- 垃圾焚烧炉 ----------
		BUILDER.comment("焚烧炉参数（改完需重启游戏生效）").push("incinerator");
		incineratorMaxHeat = BUILDER
				.comment("最高炉温（°C 标度）：现实垃圾焚烧炉运行温度约 850–1100°C，二次燃烧室/危废可达 1200°C，这里取封顶上限；燃烧时炉温从点火温度爬升到此值")
				.defineInRange("maxHeat", 1200, 100, 100000);
		incineratorIgnitionHeat = BUILDER
				.comment("点火温度：炉温达到此值才开始焚烧垃圾（用户设定 900°C 起燃；现实工业焚烧炉 ≥850°C）")
				.defineInRange("ignitionHeat", 900, 100, 100000);
		incineratorEnergyPerHeat = BUILDER
				.comment("维持每点炉温每秒耗电（FE）")
				.defineInRange("energyPerHeat", 4, 0, 100000);
		incineratorMaxEnergy = BUILDER
				.comment("最大储电量（FE）")
				.defineInRange("maxEnergy", 20000, 1, 100000000);
		incineratorCoolPerTick = BUILDER
				.comment("未通电时每 tick 散热量")
				.defineInRange("coolPerTick", 2, 0, 1000);
		incineratorTankCapacity = BUILDER
				.comment("流体储罐容量（mB）")
				.defineInRange("tankCapacity", 4000, 1, 1000000);
		incineratorFluidPerPowder = BUILDER
				.comment("每个垃圾粉焚烧产出的排气总量（mB）：装 IT 产 flue_gas，无 IT 产蒸汽（二者皆气体）")
				.defineInRange("fluidPerPowder", 100, 0, 100000);
		incineratorBurnTicks = BUILDER
				.comment("每个垃圾粉的焚烧时长（tick，20=1 秒）")
				.defineInRange("burnTicks", 1000, 1, 1000000);
		incineratorSlagOutputTicks = BUILDER
				.comment("出渣节拍（tick，每这么多 tick 排出 1 个矿渣）")
				.defineInRange("slagOutputTicks", 10, 1, 100000);
		incineratorPowderPerSlag = BUILDER
				.comment("每烧完几个粉产出 1 个矿渣（矿渣率 = 1/此值）")
				.defineInRange("powderPerSlag", 4, 1, 1000);
		BUILDER.pop();

		// ---------- 沼气 ----------
		BUILDER.comment("沼气参数（改完需重启游戏生效）").push("biogas");
		biogasBucketBurnTime = BUILDER
				.comment("沼气桶作为熔炉燃料的燃烧时长（tick）：800≈半桶煤")
				.defineInRange("bucketFurnaceBurnTime", 800, 0, 1000000);
		biogasGeneratorBurnTime = BUILDER
				.comment("沼气作为 IE 柴油发电机燃料的 burnTime（代码兜底注入用；JSON 配方里的同名值需同步改）")
				.defineInRange("generatorBurnTime", 100, 0, 1000000);
		biogasTankCapacity = BUILDER
				.comment("沼气罐气柜/沼液罐容量（mB）")
				.defineInRange("tankCapacity", 8000, 1, 1000000);
		biogasInputTankCapacity = BUILDER
				.comment("沼气罐进料罐（有机浆）容量（mB）")
				.defineInRange("inputTankCapacity", 4000, 1, 1000000);
		BUILDER.pop();

		// ---------- 掘进机 ----------
		BUILDER.comment("掘进机参数（改完需重启游戏生效）").push("tunnel_boring");
		tunnelDigWidth = BUILDER
				.comment("挖掘截面宽（垂直于掘进方向的水平跨度，格）")
				.defineInRange("digWidth", 3, 1, 32);
		tunnelDigHeight = BUILDER
				.comment("挖掘截面高（垂直跨度，格）")
				.defineInRange("digHeight", 3, 1, 32);
		tunnelMaxRange = BUILDER
				.comment("最大掘进距离（格）：从机器前表面起算，超出即停（默认 160 = 10 个区块）")
				.defineInRange("maxRange", 160, 1, 1024);
		tunnelKeepLoaded = BUILDER
				.comment("工作时保持机器与挖掘走廊所在区块加载+模拟（红石断开自动释放，可挂机挖掘）")
				.define("keepLoaded", true);
		tunnelEnergyPerHardness = BUILDER
				.comment("耗电系数（FE/硬度点）：每方块耗电 = 方块硬度 × 此值（默认 100：石头 150 FE/块）")
				.defineInRange("energyPerHardness", 100, 0, 1000000);
		tunnelMaxEnergy = BUILDER
				.comment("最大储电量（FE）")
				.defineInRange("maxEnergy", 50000, 1, 100000000);
		BUILDER.pop();

		// ---------- 盾构机 ----------
		BUILDER.comment("盾构机(TBM)参数（改完需重启游戏生效；需与后配套台车绑定并由其红石总开关驱动）").push("tbm");
		tbmEnergyPerRing = BUILDER
				.comment("每环(一层 7×7)挖掘耗能 FE：从绑定台车缓存抽取；台车 65536FE ≈ 16 环")
				.defineInRange("energyPerRing", 4096, 0, 100000000);
		tbmTicksPerRing = BUILDER
				.comment("挖掘节拍 tick/环：越小越快（默认 4 ≈ 5 环/秒）")
				.defineInRange("ticksPerRing", 4, 1, 100000);
		tbmLiningPerRing = BUILDER
				.comment("每环铺设的衬砌环方块数（外环；默认 24 = 7×7 周长）")
				.defineInRange("liningPerRing", 24, 1, 49);
		tbmTicksPerBlock = BUILDER
				.comment("衬砌放置节拍 tick/块（20=1 秒；默认 10=0.5 秒/块）")
				.defineInRange("ticksPerBlock", 10, 1, 100000);
		tbmCoilInterval = BUILDER
				.comment("每掘进多少环将隧道底板外环中位的 1 块衬砌替换为线圈（0=不铺）")
				.defineInRange("coilInterval", 16, 0, 1024);
		tbmKeepLoaded = BUILDER
				.comment("工作时保持两台机器所在区块加载+模拟（红石断开释放；已走过路径不强加载）")
				.define("keepLoaded", true);
		tbmCoilBlock = BUILDER
				.comment("线圈耗材物品 id（每间隔环额外消耗 1 个；默认 IE 钢制线材卷，解析失败则跳过）")
				.define("coilBlock", "immersiveengineering:wirecoil_steel");
		BUILDER.pop();

		// Built once the builder is back at the root, so it covers every value defined above.
		SPEC = BUILDER.build();
	}

	/**
	 * Only static members are used, so no instance is ever needed.
	 */
	private ModConfig() { }
}
