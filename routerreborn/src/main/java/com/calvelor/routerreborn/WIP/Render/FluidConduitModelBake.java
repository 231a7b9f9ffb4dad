/*
 * Assembles the fluid conduit's rendered geometry from separately baked part models: a central
 * core, six arm pieces and two sets of six end caps, one set for EXTRACT and one for OUTPUT. The
 * constructor loads and bakes every part into static fields shared by all instances. func_188616_a
 * then reads a six-entry connection array from the extended block state and joins the core quads
 * with the arm and cap quads for each connected face. The wrapped model supplies the particle
 * texture and camera transforms, and item rendering returns this same model.
 */
package com.calvelor.routerreborn.WIP.Render;

import com.calvelor.routerreborn.Render.Inventory.IOverrideFix;
import com.calvelor.routerreborn.WIP.Blocks.BlockFluidConduit;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.common.property.IExtendedBlockState;

/**
 * Baked model whose quads depend on per-position connection data rather than on one fixed mesh, so
 * it must be given an extended block state to draw anything.
 */
public class FluidConduitModelBake implements IBakedModel, IOverrideFix
{
    public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "normal");

    /**
     * Arm pieces, one per face, drawn whenever that face's connection is neither NONE nor
     * DISABLED; static, so every construction overwrites the parts all instances draw with.
     */
    static IBakedModel core = null;
    static IBakedModel up = null;
    static IBakedModel down = null;
    static IBakedModel east = null;
    static IBakedModel west = null;
    static IBakedModel north = null;
    static IBakedModel south = null;
    
    /**
     * End caps added on top of the arm when a face's connection type is OUTPUT.
     */
    static IBakedModel conup = null;
    static IBakedModel condown = null;
    static IBakedModel coneast = null;
    static IBakedModel conwest = null;
    static IBakedModel connorth = null;
    static IBakedModel consouth = null;
    /**
     * End caps added on top of the arm when a face's connection type is EXTRACT.
     */
    static IBakedModel conupi = null;
    static IBakedModel condowni = null;
    static IBakedModel coneasti = null;
    static IBakedModel conwesti = null;
    static IBakedModel connorthi = null;
    static IBakedModel consouthi = null;
    
    /**
     * One shared empty list from Collections.emptyList, which is immutable, so callers of
     * func_188616_a must not add to the result on the paths that return it.
     */
    private static List<BakedQuad> dummyList = Collections.emptyList();
    private ItemStack item;
    private boolean skip = false;
    /**
     * Wrapped model used for the particle texture and camera transforms; it contributes no quads
     * to the block geometry.
     */
    private IBakedModel baseChessboardModel;

    /**
     * Bakes nineteen variants of rr_blockfluidconduit, one core, six arms and twelve caps, each
     * with its default state, the same vertex format and the default texture getter.
     */
    public FluidConduitModelBake(IBakedModel model) {
        this.baseChessboardModel = model;
        ModelResourceLocation res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","normal");

 
        // All parts share one try block; once a load or bake throws, every part after it in this
        // sequence is left as it was, or set to the missing model if it was never baked.
        IModel mod = null;
		try
		{
			// The core is drawn unconditionally by func_188616_a, so it must end up non-null
			// whether this bake succeeds or the catch fills it.
			res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","core");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  core = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			
			  
			  
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","up");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  up = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			  	
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","down");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  down = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			  	
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","east");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  east = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			  	
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","west");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  west = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			  	
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","north");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  north = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			  	
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","south");
			  mod = ModelLoaderRegistry.getModelOrMissing(res);
			  south = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());


			   // Variants without a suffix become the OUTPUT caps.
			   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","conup");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  conup = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","condown");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  condown = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","coneast");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  coneast = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","conwest");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  conwest = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","connorth");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  connorth = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","consouth");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  consouth = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  
				  
				  
				  
				  
				  // Variants ending in i become the EXTRACT caps.
				  res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","conupi");
					  mod = ModelLoaderRegistry.getModelOrMissing(res);
					  conupi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","condowni");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  condowni = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","coneasti");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  coneasti = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","conwesti");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  conwesti = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","connorthi");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  connorthi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
				  	
				   res = new ModelResourceLocation("routerreborn:rr_blockfluidconduit","consouthi");
				  mod = ModelLoaderRegistry.getModelOrMissing(res);
				  consouthi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());

				  

				  
			  
		}
		 catch (Exception e)
		{
			// loading failures are ignored; parts that were never baked use the missing model
			IModel missingMod = ModelLoaderRegistry.getMissingModel();
			// The missing model is baked only when an exception was caught, and one baked instance
			// fills every still-null part.
			IBakedModel missing = missingMod.bake(missingMod.getDefaultState(), DefaultVertexFormats.field_176600_a,  ModelLoader.defaultTextureGetter());
			// The null checks keep parts baked before the failure, including ones left from an
			// earlier construction, because the fields are static.
			if (core == null) core = missing;
			if (up == null) up = missing;
			if (down == null) down = missing;
			if (east == null) east = missing;
			if (west == null) west = missing;
			if (north == null) north = missing;
			if (south == null) south = missing;
			if (conup == null) conup = missing;
			if (condown == null) condown = missing;
			if (coneast == null) coneast = missing;
			if (conwest == null) conwest = missing;
			if (connorth == null) connorth = missing;
			if (consouth == null) consouth = missing;
			if (conupi == null) conupi = missing;
			if (condowni == null) condowni = missing;
			if (coneasti == null) coneasti = missing;
			if (conwesti == null) conwesti = missing;
			if (connorthi == null) connorthi = missing;
			if (consouthi == null) consouthi = missing;
		}
    }
    


    @Override
    public boolean func_177555_b() //isAmbientOcclusion
    {
        return true;
    }

    @Override
    public boolean func_177556_c() //isGui3d
    {
        return true;
    }

    @Override
    public boolean func_188618_c() //isBuiltInRenderer
    {
        // False, so the renderer draws the quads this class assembles instead of a special
        // renderer.
        return false;
    }

    @Override
    public TextureAtlasSprite func_177554_e() //getParticleTexture
    {
        // With no wrapped model, or when skip is true, the north arm's particle texture is used
        // instead.
        if (baseChessboardModel == null || skip)
            return north.func_177554_e(); // getParticleTexture
        else
            return baseChessboardModel.func_177554_e();
    }


    @SuppressWarnings("deprecation")
	@Override
    public List<BakedQuad> func_188616_a(IBlockState state, /*nullable*/ EnumFacing side, long rand) {
     
        // Plain block states carry no connection data, so nothing is drawn for them; a null state
        // also fails the instanceof test.
        if (state == null || !(state instanceof IExtendedBlockState))
            return dummyList;
        IExtendedBlockState IstateExt;
        IstateExt = (IExtendedBlockState) state;
        IExtendedBlockState iExtendedBlockState = IstateExt;


        // The array is read by fixed index 0 to 5, so it must hold at least six entries; the order
        // down, up, north, south, west, east matches EnumFacing's index order.
        CableHandler.Connection[] connection = iExtendedBlockState.getValue(BlockFluidConduit.CONNECTION);

        // The unlisted property may be unset on this state; returning the empty list here avoids
        // indexing a null array.
        if (connection == null)
            return dummyList;
        // Each call builds a fresh list, so the result reflects the state passed in and is never
        // shared between positions.
        List<BakedQuad> ls = new ArrayList<BakedQuad>();
    	

        // Every part is queried with the same side and rand that were passed in, so each one
        // contributes only its quads for the face being requested.
        ls.addAll(core.func_188616_a(iExtendedBlockState, side, rand));
       
        // A null entry draws nothing on that face, the same as NONE.
        if(connection[0] != null)
        {
	        // Any type other than NONE and DISABLED gets the arm, so EXTRACT and OUTPUT get the
	        // arm plus a cap, and any further type gets the arm alone.
	        if(connection[0].type != CableHandler.ConnectionType.NONE && connection[0].type != CableHandler.ConnectionType.DISABLED)
	        {
	        	ls.addAll(down.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        // Worked example: an EXTRACT entry at index 0 and null everywhere else yields the core
	        // quads, then down, then condowni.
	        if(connection[0].type == CableHandler.ConnectionType.EXTRACT)
	        {
	        	ls.addAll(condowni.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[0].type == CableHandler.ConnectionType.OUTPUT)
	        {
	        	ls.addAll(condown.func_188616_a(iExtendedBlockState, side, rand));
	        }
        }       
        
        // Index 1 is the up face, with the same rules as index 0.
        if(connection[1] != null)
        {
	        if(connection[1].type != CableHandler.ConnectionType.NONE && connection[1].type != CableHandler.ConnectionType.DISABLED)
	        {
	        	ls.addAll(up.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[1].type == CableHandler.ConnectionType.EXTRACT)
	        {
	        	ls.addAll(conupi.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[1].type == CableHandler.ConnectionType.OUTPUT)
	        {
	        	ls.addAll(conup.func_188616_a(iExtendedBlockState, side, rand));
	        }
        }      
        
        // Index 2 draws the north arm and caps.
        if(connection[2] != null)
        {
	        if(connection[2].type != CableHandler.ConnectionType.NONE && connection[2].type != CableHandler.ConnectionType.DISABLED)
	        {
	        	ls.addAll(north.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[2].type == CableHandler.ConnectionType.EXTRACT)
	        {
	        	ls.addAll(connorthi.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[2].type == CableHandler.ConnectionType.OUTPUT)
	        {
	        	ls.addAll(connorth.func_188616_a(iExtendedBlockState, side, rand));
	        }
        }      
        
        // Index 3 draws the south arm and caps.
        if(connection[3] != null)
        {
	        if(connection[3].type != CableHandler.ConnectionType.NONE && connection[3].type != CableHandler.ConnectionType.DISABLED)
	        {
	        	ls.addAll(south.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[3].type == CableHandler.ConnectionType.EXTRACT)
	        {
	        	ls.addAll(consouthi.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[3].type == CableHandler.ConnectionType.OUTPUT)
	        {
	        	ls.addAll(consouth.func_188616_a(iExtendedBlockState, side, rand));
	        }
        }      
        // Index 4 draws the west arm and caps.
        if(connection[4] != null)
        {
	        if(connection[4].type != CableHandler.ConnectionType.NONE && connection[4].type != CableHandler.ConnectionType.DISABLED)
	        {
	        	ls.addAll(west.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[4].type == CableHandler.ConnectionType.EXTRACT)
	        {
	        	ls.addAll(conwesti.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[4].type == CableHandler.ConnectionType.OUTPUT)
	        {
	        	ls.addAll(conwest.func_188616_a(iExtendedBlockState, side, rand));
	        }
        }      
        // Index 5 draws the east arm and caps.
        if(connection[5] != null)
        {
	        if(connection[5].type != CableHandler.ConnectionType.NONE && connection[5].type != CableHandler.ConnectionType.DISABLED)
	        {
	        	ls.addAll(east.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[5].type == CableHandler.ConnectionType.EXTRACT)
	        {
	        	ls.addAll(coneasti.func_188616_a(iExtendedBlockState, side, rand));
	        }
	        if(connection[5].type == CableHandler.ConnectionType.OUTPUT)
	        {
	        	ls.addAll(coneast.func_188616_a(iExtendedBlockState, side, rand));
	        }
        }      
    
        // Quads are appended core first, then faces in index order with the arm before its cap.
        return ls;

    }
 

    /**
     * Camera transforms come only from the wrapped model; null is returned when there is none or
     * skip is true.
     */
    public ItemCameraTransforms func_177552_f() {
        if (baseChessboardModel == null || skip)
            return null;
        else
           return baseChessboardModel.func_177552_f();
    }

    /**
     * Returns null rather than an override list; stack-specific behaviour goes through
     * handleItemState instead.
     */
    public ItemOverrideList func_188617_f() {
        return null;
    }

	/**
	 * Every stack renders with this same model, whatever the stack, world or entity.
	 */
	@Override
	public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world,
			EntityLivingBase livingEntity) {

        return this;

	}



    
}
