/*
 * Registers grinding recipes for the mod's pulverizer, and matching furnace smelting recipes,
 * mostly from Forge ore dictionary lookups. registerAll creates the shared dust and ingot items
 * and adds iron and gold dusts when their ores are registered. It then adds a fixed list of block
 * and item recipes and hands off to loadRecipes. loadRecipes adds copper, then recipes guarded by
 * oreNameExists, then a generic pass over every ore and dust name. That pass goes through
 * addDefaultOreDictionaryRecipe, which turns a base name into ore, dust, ingot and cluster names
 * and feeds them to three small helpers that read the shared oreMultiplier.
 */
package com.calvelor.routerreborn;

import com.calvelor.routerreborn.API.item.ItemBase;
import com.calvelor.routerreborn.API.recipe.PulverizerRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.oredict.OreDictionary;

public class Material {

	/**
	 * Number of dust produced per ore or cluster. It is read each time a recipe is built, so
	 * changing it affects only recipes added afterwards; with the value 2, one ore grinds into two
	 * dust.
	 */
	public static int oreMultiplier = 2;
	   
	   /**
	    * dustIron, dustGold and dustCopper are assigned only when the matching ore dictionary name
	    * has entries; otherwise they stay null, so readers must check before use.
	    */
	   public static ItemStack dustIron;
	   public static ItemStack dustGold;
	   public static ItemStack dustCopper;
	   public static ItemStack dustTin;
	   public static ItemStack dustSilver;
	   public static ItemStack dustLead;

	   /**
	    * ingotCopper is assigned only when oreCopper has entries; otherwise it stays null like the
	    * dust fields.
	    */
	   public static ItemStack ingotIron;
	   public static ItemStack ingotGold;
	   public static ItemStack ingotCopper;
	   public static ItemStack ingotTin;
	   public static ItemStack ingotSilver;
	   public static ItemStack ingotLead;
	   
	   /**
	    * Shared by registerAll and loadRecipes: registerAll creates both items and loadRecipes
	    * adds copper subitems to them, so loadRecipes needs registerAll to have run first.
	    */
	   public static ItemBase itemDust;
	   public static ItemBase itemIngot;
	   
/**
 * Calls loadRecipes at its end. Calling it again would create new dust and ingot items and call
 * addRecipe again for every entry.
 */
public static void registerAll()
	   {
	    
	     // Each item is built with a name string and RouterReborn.ueTab, then cast back to
	     // ItemBase so addOreDictItem, setColor and setDisplayName can be called on it.
	     itemDust = (ItemBase)new ItemBase().func_77655_b("itemDust").func_77637_a(RouterReborn.ueTab);
	     itemIngot = (ItemBase)new ItemBase().func_77655_b("itemIngot").func_77637_a(RouterReborn.ueTab);
	     
	     // titleCase turns "iron" into "Iron", so this checks "oreIron"; the iron dust is created
	     // only if that name has entries.
	     List<ItemStack> ore = OreDictionary.getOres("ore" + titleCase("iron"));
	     if (!ore.isEmpty()) {
	       dustIron = itemDust.addOreDictItem(1, "dustIron");
	       itemDust.setColor(dustIron, -8562370);

	       itemDust.setDisplayName(dustIron, "Iron Dust");
	       // Passing the same name as the alt dust makes the alt lookup find this iron dust
	       // itself. That secondary is dropped further down, so only the primary dust recipe is
	       // registered.
	       addDefaultOreDictionaryRecipe("iron" , "iron");
	     }
	     
	     ore = OreDictionary.getOres("ore" + titleCase("gold"));
	     if (!ore.isEmpty()) {
	       dustGold = itemDust.addOreDictItem(2, "dustGold");
	       itemDust.setColor(dustGold, -8960);

	       itemDust.setDisplayName(dustGold, "Gold Dust");
	       addDefaultOreDictionaryRecipe("gold" , "gold");
	     }

	     
				     // Each call adds one fixed input-to-output pair, with output counts taken
				     // from the ItemStack constructors (for example 3 or 12). The third argument
				     // is 1.0F for most entries and 0.0F for a few.
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150348_b), new ItemStack(Blocks.field_150351_n), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150347_e), new ItemStack(Blocks.field_150354_m), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150351_n), new ItemStack(Items.field_151145_ak), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150359_w), new ItemStack(Blocks.field_150354_m), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150417_aV), new ItemStack(Blocks.field_150417_aV, 1, 2), 0.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150322_A), new ItemStack(Blocks.field_150354_m, 2), 0.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150424_aL), new ItemStack(Blocks.field_150351_n), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150365_q), new ItemStack(Items.field_151044_h, 3, 0), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150482_ag), new ItemStack(Items.field_151045_i, 2, 0), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150412_bA), new ItemStack(Items.field_151166_bC, 2, 0), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150426_aN), new ItemStack(Items.field_151114_aO, 4), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150369_x), new ItemStack(Items.field_151100_aR, 12, 4), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150450_ax), new ItemStack(Items.field_151137_ax, 6), 1.0F);
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150449_bY), new ItemStack(Items.field_151128_bU, 2), 1.0F);
	
				     // Metadata values 0, 1 and 2 of the same block each get their own recipe, and
				     // each gives four of the same item.
				     for (int el = 0; el < 3; el++) {
				       PulverizerRecipe.instance()
				               .addRecipe(new ItemStack(Blocks.field_150371_ca, 1, el), new ItemStack(Items.field_151128_bU, 4),
				                       1.0F);
				     }
	
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150370_cb), new ItemStack(Items.field_151128_bU, 6), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150327_N), new ItemStack(Items.field_151100_aR, 4, 11), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 0), new ItemStack(Items.field_151100_aR, 4, 1), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 1), new ItemStack(Items.field_151100_aR, 4, 12), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 2), new ItemStack(Items.field_151100_aR, 4, 13), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 3), new ItemStack(Items.field_151100_aR, 4, 7), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 4), new ItemStack(Items.field_151100_aR, 4, 1), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 5), new ItemStack(Items.field_151100_aR, 4, 14), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 6), new ItemStack(Items.field_151100_aR, 4, 7), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 7), new ItemStack(Items.field_151100_aR, 4, 9), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150328_O, 1, 8), new ItemStack(Items.field_151100_aR, 4, 7), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150398_cm, 1, 0), new ItemStack(Items.field_151100_aR, 8, 11), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150398_cm, 1, 1), new ItemStack(Items.field_151100_aR, 8, 13), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150398_cm, 1, 4), new ItemStack(Items.field_151100_aR, 8, 1), 1.0F);
	
				     
				     PulverizerRecipe.instance()
				             .addRecipe(new ItemStack(Blocks.field_150398_cm, 1, 5), new ItemStack(Items.field_151100_aR, 8, 9), 1.0F);
	
				     
				     // One recipe per metadata value 0 to 15, sixteen in all, each yielding four
				     // of the same item.
				     for (int meta = 0; meta < 16; meta++) {
				       PulverizerRecipe.instance()
				               .addRecipe(new ItemStack(Blocks.field_150325_L, 1, meta), new ItemStack(Items.field_151007_F, 4), 1.0F);
				     }
				     PulverizerRecipe.instance()
				     .addRecipe(new ItemStack(Items.field_151120_aE), new ItemStack(Items.field_151102_aT, 2), 1.0F);
				     
				     PulverizerRecipe.instance()
				     .addRecipe(new ItemStack(Items.field_151103_aS), new ItemStack(Items.field_151100_aR, 6, 15), 1.0F);
				     
				     PulverizerRecipe.instance()
				     .addRecipe(new ItemStack(Items.field_151072_bj), new ItemStack(Items.field_151065_br, 4), 1.0F);
				     
	
				     // Runs last so that itemDust and itemIngot, created above, exist when
				     // loadRecipes uses them.
				     loadRecipes();
	   }
	   

	     
	   /**
	    * Relies on itemDust and itemIngot from registerAll. If oreCopper has entries while those
	    * fields are still null, the first addOreDictItem call throws a NullPointerException.
	    */
	   public static void loadRecipes()
	   {
	     // Copper gets both a dust and an ingot, unlike iron and gold, and one color value is
	     // shared between them.
	     if (oreNameExists("oreCopper")) {
	       dustCopper = itemDust.addOreDictItem(3, "dustCopper");
	       ingotCopper = itemIngot.addOreDictItem(32, "ingotCopper");

	       itemDust.setColor(dustCopper, -22016);
	       itemIngot.setColor(ingotCopper, -22016);

	       // Placed after the copper items are added; it does nothing unless dustCopper has ore
	       // dictionary entries at that point.
	       addDefaultOreDictionaryRecipe("copper", "copper");

	       itemDust.setDisplayName(dustCopper, "Copper Dust");
	       itemIngot.setDisplayName(ingotCopper, "Copper Ingot");


	       // Adds a smelting recipe from the item form of RouterReborn.oreCopper to the new copper
	       // ingot, with 0.5F as the third argument.
	       FurnaceRecipes.func_77602_a().func_151396_a(Item.func_150898_a(RouterReborn.oreCopper),
	               ingotCopper, 0.5F);

	     }

	     // Called without an ore check because each call returns early when its dust name has no
	     // entries.
	     addDefaultOreDictionaryRecipe("tin", "tin");
	     addDefaultOreDictionaryRecipe("silver", "silver");
	     addDefaultOreDictionaryRecipe("lead", "lead");

	     // oreNameExists guarantees a non-empty list, which makes the get(0) calls below safe. The
	     // first registered stack is used with its count set by cloneStack, and addRecipe discards
	     // the energy value.
	     if (oreNameExists("itemSilicon")) {
	       addRecipe(1600, new ItemStack(Blocks.field_150354_m, 1),
	               cloneStack((ItemStack)OreDictionary.getOres("itemSilicon").get(0), 1));
	     }

	     if (oreNameExists("dustDiamond")) {
	       addRecipe(3200, new ItemStack(Items.field_151045_i, 1),
	               cloneStack((ItemStack)OreDictionary.getOres("dustDiamond").get(0), 1));
	     }

	     if (oreNameExists("dustEnderPearl")) {
	       addRecipe(1600, new ItemStack(Items.field_151079_bi),
	               cloneStack((ItemStack)OreDictionary.getOres("dustEnderPearl").get(0), 1));
	     }

	     // Uses the four-argument overload, which ignores its 10, so the recipe is one apatite ore
	     // to twelve gems.
	     if ((oreNameExists("oreApatite")) && (oreNameExists("gemApatite"))) {
	       addRecipe(2400, (ItemStack)OreDictionary.getOres("oreApatite").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("gemApatite").get(0), 12), 10);
	     }

	     if ((oreNameExists("oreAmethyst")) && (oreNameExists("gemAmethyst"))) {
	       addRecipe(2400, (ItemStack)OreDictionary.getOres("oreAmethyst").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("gemAmethyst").get(0), 2));
	     }

	     if ((oreNameExists("gemAmethyst")) && (oreNameExists("dustAmethyst"))) {
	       addRecipe(3200, (ItemStack)OreDictionary.getOres("gemAmethyst").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("dustAmethyst").get(0), 1));
	     }

	     if ((oreNameExists("orePeridot")) && (oreNameExists("gemPeridot"))) {
	       addRecipe(2400, (ItemStack)OreDictionary.getOres("orePeridot").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("gemPeridot").get(0), 2));
	     }

	     if ((oreNameExists("gemPeridot")) && (oreNameExists("dustPeridot"))) {
	       addRecipe(3200, (ItemStack)OreDictionary.getOres("gemPeridot").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("dustPeridot").get(0), 1));
	     }

	     if ((oreNameExists("oreRuby")) && (oreNameExists("gemRuby"))) {
	       addRecipe(2400, (ItemStack)OreDictionary.getOres("oreRuby").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("gemRuby").get(0), 2));
	     }

	     if ((oreNameExists("gemRuby")) && (oreNameExists("dustRuby"))) {
	       addRecipe(3200, (ItemStack)OreDictionary.getOres("gemRuby").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("dustRuby").get(0), 1));
	     }

	     if ((oreNameExists("oreSapphire")) && (oreNameExists("gemSapphire"))) {
	       addRecipe(2400, (ItemStack)OreDictionary.getOres("oreSapphire").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("gemSapphire").get(0), 2));
	     }

	     if ((oreNameExists("gemSapphire")) && (oreNameExists("dustSapphire"))) {
	       addRecipe(3200, (ItemStack)OreDictionary.getOres("gemSapphire").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("dustSapphire").get(0), 1));
	     }

	     // All three names must exist because the two recipes below read from them: the first
	     // gives two crystals per ore, the second one dust per crystal.
	     if ((oreNameExists("oreCertusQuartz")) && (oreNameExists("dustCertusQuartz"))
	             && (oreNameExists("crystalCertusQuartz"))) {
	       addRecipe(2400, (ItemStack)OreDictionary.getOres("oreCertusQuartz").get(0),
	               cloneStack((ItemStack)OreDictionary.getOres("crystalCertusQuartz").get(0), 2), 10);
	       // Unlike most entries here, the dictionary stacks are passed without cloneStack, so
	       // their counts are whatever the registered stacks carry.
	       addRecipe(1600,
	               (ItemStack)OreDictionary.getOres("crystalCertusQuartz").get(0),
	               (ItemStack)OreDictionary.getOres("dustCertusQuartz").get(0));
	     }

	     if ((oreNameExists("dustFluix")) && (oreNameExists("crystalFluix"))) {
	       addRecipe(1600,
	               (ItemStack)OreDictionary.getOres("crystalFluix").get(0),
	               (ItemStack)OreDictionary.getOres("dustFluix").get(0));
	     }

	     if (oreNameExists("dustNetherQuartz")) {
	       addRecipe(1600, new ItemStack(Items.field_151128_bU, 1),
	               cloneStack((ItemStack)OreDictionary.getOres("dustNetherQuartz").get(0), 1));
	     }

	     // Generic pass: every registered name starting with "ore" or "dust" is reduced to its
	     // base and sent through the default builder, so materials registered elsewhere get
	     // recipes too. For "oreTin", substring(3) gives "Tin", which titleCase leaves unchanged,
	     // so the lookups use oreTin, dustTin and ingotTin.
	     String[] names = OreDictionary.getOreNames();
	     String name = "";
	     
	   
	     for (int curG = 0; curG < names.length; curG++)
	     {
	       if (names[curG].startsWith("ore"))
	       {
	         // A name that is exactly "ore" yields an empty base, which
	         // addDefaultOreDictionaryRecipe rejects before titleCase can fail on it. A material
	         // with both an ore and a dust name, including any handled above, reaches the builder
	         // more than once.
	         name = names[curG].substring(3, names[curG].length());
	         addDefaultOreDictionaryRecipe(name); 
	       } else {
	         if (names[curG].startsWith("dust"))
	         {
	           name = names[curG].substring(4, names[curG].length());
	           addDefaultOreDictionaryRecipe(name); } } }
	   }
	   
	   // Energy and secondary outputs are accepted but ignored; only the primary output is registered.
	   public static void addRecipe(int energy, ItemStack input, ItemStack primeOutput, int secChance, ItemStack secOutput, int secChance2) { addRecipe(energy, input, primeOutput); }
	   
	   /**
	    * Like the overloads around it, this drops energy and the secondary arguments and delegates
	    * to the three-argument form.
	    */
	   public static void addRecipe(int energy, ItemStack input, ItemStack primeOutput, int secChance, ItemStack secOutput) {
	     addRecipe(energy, input, primeOutput);
	   }
	   public static void addRecipe(int energy, ItemStack input, ItemStack primeOutput, int secChance) {
	     addRecipe(energy, input, primeOutput);
	   }
	   
	   /**
	    * Every overload ends here: the pulverizer gets input and primeOutput with 1.0F, and energy
	    * is never used.
	    */
	   public static void addRecipe(int energy, ItemStack input, ItemStack primeOutput) {
	     PulverizerRecipe.instance().addRecipe(input, primeOutput, 1.0F);
	   }
	   
	   /**
	    * Requires both a registered name and at least one stack, so callers may take get(0) on the
	    * list.
	    */
	   public static boolean oreNameExists(String name) {
	     return OreDictionary.doesOreNameExist(name) && !OreDictionary.getOres(name).isEmpty();
	   }
	   
	   public static void addDefaultOreDictionaryRecipe(String name) { addDefaultOreDictionaryRecipe(name, ""); }
	   
	   
	   /**
	    * Builds recipes for one material from its base name. Ore and cluster grind into
	    * oreMultiplier dust, an ingot grinds into one dust, and one dust smelts into an ingot. The
	    * dust is required; ore, ingot and cluster are each optional and are skipped when missing.
	    */
	   public static void addDefaultOreDictionaryRecipe(String name, String altDustRecipe)
	   {
	     // Guards titleCase, whose substring(0, 1) throws on an empty string.
	     if (name.length() <= 0) {
	       return;
	     }
	     String oreName = "ore" + titleCase(name);
	     String dustName = "dust" + titleCase(name);
	     String ingotName = "ingot" + titleCase(name);
	     
	     List<ItemStack> oreStacks = OreDictionary.getOres(oreName);
	     List<ItemStack> dustStacks = OreDictionary.getOres(dustName);
	     List<ItemStack> ingotStacks = OreDictionary.getOres(ingotName);
	     
	     List<ItemStack> altDustStacks = new ArrayList<ItemStack>();
	     
	     String clusterName = "cluster" + titleCase(name);
	     List<ItemStack> clusterStacks = OreDictionary.getOres(clusterName);
	     
	     // An alt name such as "iron" looks up "dustIron"; the one-argument overload passes "" and
	     // skips this lookup.
	     if (altDustRecipe != ""){
	    	 String altDustName = "dust" + titleCase(altDustRecipe);
	    	 altDustStacks = OreDictionary.getOres(altDustName);
	     }
	     
	     // Without a dust entry there is nothing to output, so the material gets no recipes at
	     // all.
	     if (dustStacks.isEmpty()) {
	       return;
	     }
	     // A null name is the skip signal: the helpers below return at once when given one.
	     if (ingotStacks.isEmpty()) {
	       ingotName = null;
	     }

	     if (oreStacks.isEmpty()) {
	       oreName = null;
	     }
	     if (clusterStacks.isEmpty()) {
	         clusterName = null;
	       }
	     
	     // Both branches register the same primary recipe. The alt dust and chance reach only the
	     // unused secondary parameters of addOreNameToDustRecipe, and cluster recipes use the same
	     // primary count as ore.
	     if (!altDustStacks.isEmpty()) {
	    	 addOreNameToDustRecipe(4000, oreName, cloneStack(dustStacks.get(0), oreMultiplier), cloneStack(altDustStacks.get(0), 1), 5);
	         addOreNameToDustRecipe(4800, clusterName, cloneStack(dustStacks.get(0), oreMultiplier), cloneStack(altDustStacks.get(0), 1), 5);
	         

	     } else {
	    	   // cloneStack sets the dust count to oreMultiplier here, and the helper sets it to
	    	   // oreMultiplier again rather than multiplying, so with 2 the recipe outputs 2 dust,
	    	   // not 4.
	    	   addOreNameToDustRecipe(4000, oreName, cloneStack(dustStacks.get(0), oreMultiplier), null, 0);
	           addOreNameToDustRecipe(4800, clusterName, cloneStack(dustStacks.get(0), oreMultiplier), null, 0);


	     }
	     
	     // Reverse grinding: one ingot back into one dust, with 0.0F as the third argument.
	     addIngotNameToDustRecipe(2400, ingotName, cloneStack(dustStacks.get(0), 1));
	     
	     // Smelting one dust gives one ingot. With no ingot name this is skipped, so dust-only
	     // materials get no furnace recipe.
	     addDustToIngotNameRecipe(3000, cloneStack(dustStacks.get(0), 1), ingotName);
	   }
	   
	   /**
	    * Energy, secOutput and secChance are not used. The input is the first stack registered
	    * under oreName, with its count set to 1.
	    */
	   public static void addOreNameToDustRecipe(int energy, String oreName, ItemStack primeOutput, ItemStack secOutput, int secChance)
	   {
	     if ((primeOutput == null) || (oreName == null)) {
	       return;
	     }
	     List<ItemStack> oreStacks = OreDictionary.getOres(oreName);
	     if (!oreStacks.isEmpty()) {
	       // The count of primeOutput is replaced by oreMultiplier here, overriding whatever count
	       // the caller set.
	       PulverizerRecipe.instance().addRecipe(cloneStack(oreStacks.get(0), 1), cloneStack(primeOutput, oreMultiplier), 1.0F);
	     }
	   }
	   
	     /**
	      * The dust stack is stored as given, so its count (1 from the default builder) is the
	      * output count; energy is unused.
	      */
	     public static void addIngotNameToDustRecipe(int energy, String ingotName, ItemStack dustStack) {
	     if ((dustStack == null) || (ingotName == null)) {
	       return;
	     }
	     List<ItemStack> ingotStacks = OreDictionary.getOres(ingotName);
	     if (!ingotStacks.isEmpty()) {
	       PulverizerRecipe.instance().addRecipe(cloneStack(ingotStacks.get(0), 1), dustStack, 0.0F);
	     }
	   }
	   
	     /**
	      * Adds a furnace recipe with the dust stack as input and the first registered ingot,
	      * count 1, as output; energy is unused.
	      */
	     public static void addDustToIngotNameRecipe(int energy, ItemStack dustStack, String ingotName) {
	     if ((dustStack == null) || (ingotName == null)) {
	       return;
	     }
	     List<ItemStack> ingotStacks = OreDictionary.getOres(ingotName);
	     if (!ingotStacks.isEmpty()) {
	       FurnaceRecipes.func_77602_a().func_151394_a(dustStack, cloneStack(ingotStacks.get(0), 1), 0.0F);
	     }
	   }
	   
	     /**
	      * Uppercases only the first character, using Locale.US, so "iron" becomes "Iron" under
	      * any default locale and "certusQuartz" becomes "CertusQuartz". An empty string makes
	      * substring throw.
	      */
	     public static String titleCase(String name) {
	     return name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1); }
	   
	     /**
	      * A null type gives null, which the recipe helpers treat as a skip; otherwise this builds
	      * a new stack of the given size.
	      */
	     public static ItemStack cloneStack(Item type, int size) { if (type == null) {
	       return null;
	     }
	     ItemStack localItemStack = new ItemStack(type, size);
	     return localItemStack;
	   }
	   
	     public static ItemStack cloneStack(Block type, int size) {
	     if (type == null) {
	       return null;
	     }
	     ItemStack localItemStack = new ItemStack(type, size);
	     return localItemStack;
	   }
	   
	   /**
	    * Assigns stackSize to the count on the result of func_77946_l instead of scaling it, so
	    * cloneStack(s, 1) gives a count of 1 whatever s held. A null input gives null.
	    */
	   public static ItemStack cloneStack(ItemStack type, int stackSize) {
	     if (type == null) {
	       return null;
	     }
	     ItemStack localItemStack = type.func_77946_l();
	     localItemStack.field_77994_a = stackSize;
	     return localItemStack;
	   }
	   
	     /**
	      * Same as the sized version, but keeps the count of the stack it is given.
	      */
	     public static ItemStack cloneStack(ItemStack type) {
	     if (type == null) {
	       return null;
	     }
	     ItemStack localItemStack = type.func_77946_l();
	     return localItemStack;
	   }
	   
	   
}
