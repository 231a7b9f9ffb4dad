/*
 * Builds a Forge config screen with one expandable entry per category of the mod's Configuration,
 * each labelled by its name with the first letter upper-cased.
 */
package com.calvelor.routerreborn.guifactory;

import com.calvelor.routerreborn.RouterReborn;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.fml.client.config.DummyConfigElement;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;

public class ModConfigGUI extends GuiConfig {
  private static List<IConfigElement> getCat(){
    List<IConfigElement> toRet=new java.util.ArrayList<>();
    Set<String> cats=RouterReborn.config.getCategoryNames();
    for(String category:cats) {
      // Upper-cases only the first character, so "router" becomes "Router"; each category name
      // must be non-empty.
      String dispName=(""+category.charAt(0)).toUpperCase() + category.substring(1);
      toRet.add(categoryElement(category,dispName, dispName));
    }
    return toRet;
  }

  public ModConfigGUI(GuiScreen parent) {
    // The two false flags tell GuiConfig that changes need neither a world nor a game restart.
    super(parent, getCat(), "routerreborn",
        false,false,"Router Reborn Config");
  }

  /**
   * Fixed list of five categories with hand-written labels, where "Cammo" shows as "Cammo
   * Blacklist".
   */
  private static List<IConfigElement> getConfigElements() {
    List<IConfigElement> list = new java.util.ArrayList<IConfigElement>();
    list.add(categoryElement("StorageUnit", "Storage Unit", "Storage Unit"));
    list.add(categoryElement("Router", "Router", "Router"));
    list.add(categoryElement("Tree Farm", "Tree Farm", "Tree Farm"));
    list.add(categoryElement("Tools", "Tools", "Tools"));
    list.add(categoryElement("Cammo", "Cammo Blacklist", "Cammo"));
    return list;
  }

  /**
   * Wraps the category's child entries in a dummy category element, shown as a button opening that
   * sub-list.
   */
  private static IConfigElement categoryElement(String category, String name, String tooltip_key) {
    return new DummyConfigElement.DummyCategoryElement(name, tooltip_key,
            new ConfigElement(RouterReborn.config.getCategory(category)).getChildElements());
  }
}
