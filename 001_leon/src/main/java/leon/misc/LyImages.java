package leon.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Image resource bundle. It maps property names to paths and URLs, loads images through the view
 * manager, and caches results per instance. Keys it lacks can be answered by the bundle of the
 * parent environment.
 */
public class LyImages extends LyResourceBundle {
	/*-----------------------------------------------------------------------
	 * Members
	 *-----------------------------------------------------------------------*/
	public static final int[] NOT_FOUND = new int[]{-1, -1};

	public static final String __VERSION = "$Id: LyImages.java 41344 2012-10-25 15:45:02Z devuser $";

	/**
	 * Nom de l'image "par d√©faut".
	 */
	public static String DEFAULT_IMAGE = "LY_DEFAULT_IMAGE".intern();

	/**
	 * Nom de l'image "par d√©faut" d√©sactiv√©e.
	 */
	public static String DEFAULT_DISABLED_IMAGE = "LY_DEFAULT_DISABLED_IMAGE".intern();

	public static String DISABLE_PREFIX = "disabled_";

	/**
	 * La hashtable contenant les images connues.
	 */
	protected Hashtable<String,Object> _images = null;

	/**
	 * La hashtable contenant les dimension des images connues.
	 */
	protected Hashtable<String,int[]> _imagesSize = null;

	/**
	 * La hashtable contenant les chemins des images connues.
	 */
	protected Hashtable<String,String> _imagesPath = null;

	/**
	 * La hashtable contenant les URLs des images connues.
	 */
	protected Hashtable<String,String> _imagesUrl = null;

	/**
	 * La hashtable contenant le caract√®re anim√© des images connues.
	 */
	protected Hashtable<String,Boolean> _imagesAnimated = null;



	/*-----------------------------------------------------------------------
	 * M√©thode d'initialisation
	 *-----------------------------------------------------------------------*/
	/**
	 * Constructeur.
	 * <b>Attention : le constructeur d'un sous-type doit appeler le constructeur de cette classe!</b>
	 *
	 * @param environment	l'environnement dans lequel cette instance est construite
	 */
	//-----------------------------------------------------------------------
	public LyImages(LyEnvironment environment) {
		this(environment, null);
	}

	/**
	 * Constructeur.
	 * <b>Attention : le constructeur d'un sous-type doit appeler le constructeur de cette classe!</b>
	 *
	 * @param environment	l'environnement dans lequel cette instance est construite
	 * @param name			nom du fichier contenant les ressources
	 */
	//-----------------------------------------------------------------------
	public LyImages(LyEnvironment environment, String name) {
		this(environment, name, environment.getLocale(), environment.getSkin());
	}

	/**
	 * Constructeur.
	 * <b>Attention : le constructeur d'un sous-type doit appeler le constructeur de cette classe!</b>
	 *
	 * @param environment	l'environnement dans lequel cette instance est construite
	 * @param name			nom du fichier contenant les ressources
	 * @param skin			le nom du th√®me
	 */
	//-----------------------------------------------------------------------
	public LyImages(LyEnvironment environment, String name, String skin) {
		this(environment, name, environment.getLocale(), skin);
	}

	/**
	 * Constructeur.
	 * <b>Attention : le constructeur d'un sous-type doit appeler le constructeur de cette classe!</b>
	 *
	 * @param environment	l'environnement dans lequel cette instance est construite
	 * @param name			nom du fichier contenant les ressources
	 * @param locale		la locale utilis√©e
	 */
	//-----------------------------------------------------------------------
	protected LyImages(LyEnvironment environment, String name, Locale locale) {
		this(environment, name, locale, environment.getSkin());
	}

	/**
	 * Constructeur.
	 * <b>Attention : le constructeur d'un sous-type doit appeler le constructeur de cette classe!</b>
	 *
	 * @param environment	l'environnement dans lequel cette instance est construite
	 * @param name			nom du fichier contenant les ressources
	 * @param locale		la locale utilis√©e
	 * @param skin			le nom du th√®me
	 */
	//-----------------------------------------------------------------------
	protected LyImages(LyEnvironment environment, String name, Locale locale, String skin) {
		// A null name selects the "images" resource file.
		super(environment, (name==null) ? "images" : name, locale, skin);
	}

	//-----------------------------------------------------------------------
	@Override
	protected LyResourceBundle buildParentBundle() {
		if (_environment==null)
			return null;
		// The parent bundle uses the parent environment with the same file name, locale and skin;
		// without an environment there is no parent.
		return new LyImages(_environment.getParent(), _name, _locale, _skin);
	}

	//-----------------------------------------------------------------------
	@Override
	public void free() {
		if (_images!=null) {
			Enumeration<Object> elements;
			Object image;
			elements = _images.elements();
			while (elements.hasMoreElements()) {
				image = elements.nextElement();
				// The NOT_FOUND sentinel is not an image and must not reach the view manager.
				if (image!=NOT_FOUND)
					freeImage(image);
			}
			_images = null;
		}
		_imagesPath = null;
		_imagesSize = null;
		_imagesUrl = null;
		_imagesAnimated = null;
		super.free();
	}




	 //-----------------------------------------------------------------------
	public Object getDefaultImage() {
		LyViewManagerInterface vm = _environment.getViewManager();
		// Without a view manager there is no default image; the other view-manager helpers here
		// return null the same way.
		return vm==null ? null : vm.getDefaultImage();
	}




	 /*-----------------------------------------------------------------------
	 * Les images
	 *-----------------------------------------------------------------------*/
	 /**
	 * Retourne l'image nomm√©e. Le nom est le nom de la propri√©t√© dans le fichier
	 * de ressources (images.txt). Les propri√©t√©s peuvent contenir le nom d'une
	 * autre propri√©t√© (placer '$' devant le nom).<br>
	 * Exemple : dans le fichier "images.txt", si <pre>icon_load=$ap_load</pre>
	 * la fabrique charge l'image dont le nom est la propri√©t√© "ap_load". Il peut
	 * y avoir plusieurs redirections.
	 *
	 * @param name	       nom de l'image
	 * @param sizeCode     suffixe ajoute au chemin de l'image (ou null)
	 * @param defaultImage si vrai, retourne l'image par defaut lorsque l'image n'est pas trouvee
	 * @return l'image
	 */
	 //-----------------------------------------------------------------------
	public Object getImage(String name, String sizeCode, boolean defaultImage) {
		if (name==null)
			return null;
		// On regarde d'abord si la propri√©t√© n'est pas dans les ressources plut√¥t que dans le cache
		if (!hasKey(name) && ((_environment.getId()==null) || ((_parent!=null)&&(_environment.getId()==_parent._environment.getId())))) {
			// A key absent from this bundle is answered by the parent when this environment has no
			// id or shares the parent's id. Ids are compared with ==, so only the very same String
			// instance counts as shared.
			return ((LyImages)_parent).getImage(name, sizeCode, defaultImage);
		}

		if ((_images!=null)&&(_images.containsKey(name))) {
			Object cache = _images.get(name);
			if (cache==NOT_FOUND)
				return null;
			if (cache!=null)
				return cache;
		}
		Object result = null;
		String path = getImagePath(name);

		if ((path!=null)&&(path.length()>0)) {
			if (path.charAt(0)=='$')
				return getImage(path.substring(1), sizeCode, defaultImage);
			if (sizeCode!=null) {
				path = path+sizeCode;
			}
			result = loadImage(null, path); // FIXME : il faut d√©finir correctement le 1er param√®tre
		}

		// Recherche dans le repertoire temporaire
		if ((result==null)&&(_environment!=null)&&(_environment.getViewManager()!=null)) {
			// The temporary-dir fallback uses the raw name, not the resolved property path.
			path = _environment.getViewManager().getTemporaryDir()+File.separator+name;
			if (sizeCode!=null) {
				path = path+sizeCode;
			}
			result = loadImage(null, path);
		}

		// On charge l'image du parent si c'est n√©cessaire
		if ((result==null)&&(_parent instanceof LyImages)) {
			result = ((LyImages)_parent).getImage(name, sizeCode, defaultImage);
		}

		LyImageHandlerInterface checker = _environment.getImageHandler();
			if (checker!=null) {
			// The handler sees the last path tried and may replace the result, null included,
			// before the default-image fallback applies.
			result = checker.checkImage(_environment, name, path, result);
		}

		if (!defaultImage)
			return result;

		if (result==null) {
			if (name.equals(DEFAULT_IMAGE)) {
				result = getDefaultImage();
			} else {
				// Recursing with DEFAULT_IMAGE ends at the test above, which asks the view manager
				// directly instead of looking the default up again.
				result = getImage(DEFAULT_IMAGE, sizeCode, true);
			}
			// The fallback is cached under the last path tried (the resolved or temporary-dir
			// path), not under name.
			putCache(path, result);
		}
		return result;
	}




	//-----------------------------------------------------------------------
	protected int[] getSizes(Object image) {
		LyViewManagerInterface vm = _environment.getViewManager();
		return vm==null ? null : vm.getSizes(image);
	}


	//-----------------------------------------------------------------------
	protected InputStream getInputStream(String key2) {

		// The size suffix is stripped so the real file is opened. The order is: environment
		// resource, then a URL for the four schemes, then a local file. Any failure yields null,
		// and the returned stream belongs to the caller.
		String key = getPathWithoutSize(key2);

		InputStream result = _environment.getResourceAsStream(key, null);
		if (result==null) {
			if ((key.startsWith("http://"))||(key.startsWith("https://"))||(key.startsWith("file://"))||(key.startsWith("ftp://"))) {
				try {
					URL url = new URL(key);
					result = url.openStream();
				} catch (IOException ioe) {
				}

			} else {
				File file = new File(key);
				if (file.exists()) {
					try {
						URI uri = file.toURI();
						result = uri.toURL().openStream();
					} catch (Exception e) {
						result = null;
					}
				}
			}
		}
		return result;
	}




	//-----------------------------------------------------------------------
	protected int[] getSizes(String path) {
		try {
			// 0 Obtention du InputStream
			InputStream is = getInputStream(path);
			if (is==null)
				return null;

			try {
			// 1 Obtention du ImageIStream
			ImageInputStream iis = ImageIO.createImageInputStream(is);
			if (iis==null)
				return null;

			try {
				// 2 Obtention du reader
				Iterator<ImageReader> iter = ImageIO.getImageReaders(iis);
				if (!iter.hasNext()) {
					return null;
				}
				ImageReader reader = iter.next();
				try {
					// 3 Application du reader
					  reader.setInput(iis);
					  // Only the dimensions of the first image are read. The reader is disposed
					  // and the image stream closed on every path.
					  return new int[]{reader.getWidth(0), reader.getHeight(0)};

				} finally {
					reader.dispose();
				}
			} finally {
				if (iis!=null)
					iis.close();
			}
			} finally {
				is.close();
			}
		} catch (IOException ioe) {
		}
		return null;
	}




	/*-----------------------------------------------------------------------
	 * M√©thodes de chargement
	 *-----------------------------------------------------------------------*/

	/**
	 * Retourne une copie redimensionnee de l'image.
	 *
	 * @param image l'image
	 * @param width la largeur voulue
	 * @param height la hauteur voulue
	 * @return l'image redimensionn√©e
	 */
	//-----------------------------------------------------------------------
	public Object getScaledInstance(Object image, int width, int height)
	{
		LyViewManagerInterface vm = _environment.getViewManager();
		return vm==null ? null : vm.getScaledInstance(image, width, height);
	}



	//-----------------------------------------------------------------------
	public String getImageSizeInfo(int width, int height) {
		// Builds the suffix getImageSize parses: VISIBLE_SEP3, width, VISIBLE_SEP2, height,
		// VISIBLE_SEP3_BIS. A negative width drops the width and VISIBLE_SEP2, giving the
		// height-only form.
		StringBuffer sb = new StringBuffer(20);
		sb.append(_environment.getString().VISIBLE_SEP3);
		if (width>=0) {
			sb.append(width);
			sb.append(_environment.getString().VISIBLE_SEP2);
		}
		sb.append(height);
		sb.append(_environment.getString().VISIBLE_SEP3_BIS);
		return sb.toString();
	}




	//-----------------------------------------------------------------------
	public boolean isImageAnimated(String imagePath) {
		if (imagePath==null)
			return false;

		// Animation is judged from the path alone: a segment starting with "animated_" after '/'
		// or '\'. A bare "animated_x.gif" with no folder counts as not animated. Results are
		// cached per path.
		boolean result = false;
		if (_imagesAnimated!=null) {
			Object cache = _imagesAnimated.get(imagePath);
			if (cache!=null)
				return (Boolean)cache;
		}
		if (_imagesAnimated==null) {
			_imagesAnimated = new Hashtable<>();
		}

		// Separateurs de chemin Unix et Windows
		result = (imagePath.indexOf("/animated_")>=0)||(imagePath.indexOf("\\animated_")>=0);

		_imagesAnimated.put(imagePath, result);
		return result;
	}




	  //-----------------------------------------------------------------------
	  /**
	   * Charge une image trouv√©e √† partir d'un chemin.
	   * @param path le chemin d'acc√®s de l'image
	   * @return l'image charg√©e (ou null si impossible)
	   */
	  //-----------------------------------------------------------------------
	public Object loadImage(Object component, String path, boolean newImage, boolean raiseError) {
		if (path==null) {
		  return null;
		}

		if (_environment==null) {
			return null;
		}


		// 1 cache
		Object result = null;

		if (!newImage) {
			if (_images != null) {
				  Object ref = _images.get(path);
				  if (ref==NOT_FOUND)
					return null;
				  if (ref != null) {
					return ref;
				  }
			}
		}

		try {
			// Recherche de la taille dans le nom du fichier
			int posSep3 = path.lastIndexOf(_environment.getString().VISIBLE_SEP3);
			if (posSep3>=0) {
				// Recherche de la taille dans la chaine
				int[] size = getImageSize(path, false);

				if (size!=null) {
					// The base key is everything before the last VISIBLE_SEP3.
					String key = path.substring(0, posSep3);
					boolean freeCache = false;
					// 1 Recherche de l'image de base
					Object base = null;
					if (_images!=null) {
						base = _images.get(key);
					}
					if ((base==null)||(base==NOT_FOUND)) {
						base = loadImage(component, key, newImage);
						// freeCache is set only for a base loaded by this call. Once a distinct
						// scaled copy replaces it, that base is removed from the cache and handed
						// to freeImage. A base that was already cached stays.
						freeCache = true;
					}

					// 2 Cr√©ation du thumbail ou v√©rification de sa taille
					Object image = base;
					if (base!=null) {
						int[] sizeBase = getSizes(base);

						if (size.length==2) {
							// La taille est forc√© √† 2 composantes : on v√©rifie que l'image est de cette dimension
							if ((sizeBase!=null)&&((sizeBase.length!=2)||(sizeBase[0]!=size[0])||(sizeBase[1]!=size[1]))) {
								// Two components: the base is rescaled only when its known size
								// differs. When the view manager reports no size, the base is used
								// unscaled.
								image = getScaledInstance(image, size[0],size[1]);
							}
						} else {
							// Sinon la taille est forc√© √† 1 composante : on calcule la largeur √† partir du ratio de l'image
							int[] sizes = getSizes(base);
							double ratio;
							if ((sizes==null)||(sizes[0]<0)||(sizes[1]<0)) {
								ratio = 1.752; // ratio par defaut
							} else {
								ratio = ((double)sizes[0]) / ((double)sizes[1]);
							}

							int yy = size[0];
							// Height-only size: the width follows the base image's aspect ratio
							// and is truncated. A 200x100 base asked for height 50 gives ratio 2.0
							// and width 100. If either base dimension is negative the ratio 1.752
							// is used, so height 50 gives 87.6, cut to 87.
							int xx = (int)(yy*ratio);

							if ((sizes==null)||(xx!=sizes[0])||(yy!=sizes[1])) {
								image = getScaledInstance(image, xx, yy);
							}
						}

						// On supprime l'image de base du cache si n√©cessaire
						if ((freeCache)&&(image!=base))
							removeCache(key);
					}

					result = image;
				} // Fin de prise en compte de la dimension
			} // Fin de recherche d'une dimension dans le nom de l'image

			// 2 auto scaling ou autres
			if (result==null) { // On n'a pas trouv√© comme √ßa : on charge une image
				// 1 R√©cup√©ration du stream sur l'image
				InputStream is =  _environment.getResourceAsStream( path, null);
				if ((is==null)&&((path.startsWith("http://"))||(path.startsWith("https://"))||(path.startsWith("file://"))||(path.startsWith("ftp://")))) {
					try {
						URL url = new URL(path);
						is = url.openStream();
					} catch (IOException ioe) {
					}
				}
				if (is!=null) {
					result = loadImageFromStream(component, is);
				} else {
					// Test sur le path
					try {

						// petite gestion pour adapter aux variables d'environnement
						File f = new File(_environment.getString().expand(path));
						if (!f.exists()) {
							// Le fichier n'est pas trouv√© : est-ce un fichier de l'application ou un fichier Leon ?
							if (_environment.isRoot()) {
								int p = path.indexOf("/images/");

								String imageFileName;
								// Keeps the part after "/images/" (8 characters):
								// "app/images/x.png" becomes "x.png". A path without it is used
								// whole.
								if (p>=0)
									imageFileName = path.substring(p+8);
								else
									imageFileName = path;

								String appdoc = _environment.getEnv("LY_APP_DOC_DIR");
								if (appdoc!=null) {
									f = new File(_environment.getString().expand(appdoc+"/images/"+imageFileName));
								} else {
									f = new File(_environment.getString().expand("/images/"+imageFileName));
								}

								if (!f.exists()) {
									appdoc = _environment.getEnv("LY_LEON_DOC_DIR");
									if (appdoc!=null) {
										f = new File(_environment.getString().expand(appdoc+"/images/"+imageFileName));
									} else {
										f = new File(_environment.getString().expand("/images/"+imageFileName));
									}
								}
							}
						}
						is = new FileInputStream(f);
						result = loadImageFromStream(component, is);
					} catch (IOException ioe) {
						// On n'a pas trouv√© le fichier
						putCache(path, null);

						// A missing file is cached as NOT_FOUND even when newImage is true, so
						// later cached lookups of this path return null at once.
						return null;
					}
				}
			}

			// waitForLoading may throw InterruptedException; the catch below treats it like any
			// load failure.
			waitForLoading(component, result);
			// newImage skips the cache both ways, so the caller gets an instance of its own.
			if (!newImage) {
				putCache(path, result);
			}
			return result;

		} catch (Exception e) {
			// Errors are reported only when raiseError is set; either way the result is null and
			// nothing is cached.
			if (raiseError) {
				if (_environment==null) {
					e.printStackTrace();
				} else {
					_environment.writeException(e);
					String msg = _environment.getMessage("LY_ER_FILE", path);
					_environment.raiseError(msg);

			  }
			}
		  return null;
		}
	} // loadImage

	//-----------------------------------------------------------------------
	final public Object loadImage(Object component, String path) {
		return loadImage(component, path, false);
	}

	//-----------------------------------------------------------------------
	/**
	 * Charge une image trouv√©e √† partir d'un chemin.
	 * @param path le chemin d'acc√®s de l'image
	 * @return l'image charg√©e (ou null si impossible)
	 */
	//-----------------------------------------------------------------------
	public Object loadImage(Object component, String path, boolean newImage) {
		return loadImage(component, path, newImage, true);
	}



	//-----------------------------------------------------------------------
	protected void waitForLoading(Object component, Object image) throws InterruptedException {
		if (_environment==null) {
			return;
		}
		LyViewManagerInterface vm = _environment.getViewManager();
		if (vm!=null) {
			vm.waitForLoading(component, image);
		}
	}



	  //-----------------------------------------------------------------------
	  /**
	   * Charge une image dans un flux.
	   * @param fis le flux d'entr√©e
	   * @return l'image charg√©e
	   */
	  //-----------------------------------------------------------------------
	 protected Object loadImageFromStream(Object component, InputStream fis) throws IOException
	 {
		LyViewManagerInterface vm = _environment.getViewManager();
		return vm==null ? null : vm.loadImageFromStream(component, fis);
	}



	  /*-----------------------------------------------------------------------
	   * Gestion du cache
	   *-----------------------------------------------------------------------*/
	protected void freeImage(Object image) {
		LyViewManagerInterface vm = _environment.getViewManager();

		// contains() searches the values, so an image still stored under any key is not freed. The
		// entry must be removed first for the release to happen.
		if ((vm!=null)&&(image!=null)&&((_images==null)||(!_images.contains(image)))) {
			vm.freeImage(image);
		}
	}




	//-----------------------------------------------------------------------
	@Override
	public void clearCache() {
		super.clearCache();
		// Les images ne sont pas liberees, seules les references sont oubliees

		  _images = null;
		  _imagesUrl = null;
		  _imagesPath = null;
		  _imagesAnimated = null;
		  _imagesSize = null;
	}

	//-----------------------------------------------------------------------
	public boolean isInCache(Object objet) {
		if ((_images != null) &&(_images.contains( objet ))) {
			return true;
		}

		// Climbs to the parent only under the same rule as lookups: no id, or the very same id
		// instance as the parent's.
		if ((_environment.getId()!=null)&&((_parent==null)||(_environment.getId()!=_parent._environment.getId()))) {
			return false;
		}

		return ((LyImages)_parent).isInCache(objet);
	}

	//-----------------------------------------------------------------------
	public void putCache(String key, Object image) {
		// Si le view manager considere qu'on n'a pas besoin de conserver le cache on sort tout de suite
		LyViewManagerInterface vm = _environment.getViewManager();
		// Without a view manager nothing is cached. The view manager may also refuse an entry,
		// leaving any old one in place.
		boolean useCache = (vm!=null)&&vm.useCacheForImage(key, image);
		if (!useCache) {
			return;
		}

		// D√©claration si n√©cessaire
		if (_images==null) {
			_images = new Hashtable<>(10);
		}

		// D√©finition du couple (key, image)
		key = key.intern();
		Object oldImage = _images.get(key);
		if (image==oldImage)
			  return;
		// On jette l'image pr√©c√©dente si n√©cessaire
		if (oldImage!=null) {
			freeImage(oldImage);
		}
		// Gestion de la position "non trouv√©e" ou autre
		if (image==null) {
			// Hashtable rejects null values, so a failed lookup is stored as the NOT_FOUND
			// sentinel. Readers compare it with == and turn it back into null or false without
			// retrying.
			_images.put(key, NOT_FOUND);
		} else {
			_images.put(key, image);
		}
	}

	//-----------------------------------------------------------------------
	public void removeCache(String key) {
		if (_images==null) {
			return ;
		}
		// The entry is removed before freeImage so the image is no longer a cached value and can
		// actually be released.
		key = key.intern();
		Object oldImage = _images.get(key);
		_images.remove(key);
		if (oldImage!=null) {
			freeImage(oldImage);
		}
	}

	//-----------------------------------------------------------------------
	public int[] getImageSize(String key, boolean enableLoadImage) {
		// 1 On regarde d'abord si la propri√©t√© n'est pas dans les ressources plut√¥t que dans le cache
		if (key==null) {
			return null;
		}

		if (!hasKey(key) && ((_environment.getId()==null) || ((_parent!=null)&&(_environment.getId()==_parent._environment.getId())))) {
			return ((LyImages)_parent).getImageSize(key, enableLoadImage);
		}

		// 2 Recherche de la taille : v√©rification que la cl√© respecte le format
		// format : chemin
		// format : chemin suivi de la largeur et de la hauteur
		// format : chemin suivi de la hauteur seule
		int w = -1;
		int h = -1;
		int posSep3 = key.lastIndexOf(_environment.getString().VISIBLE_SEP3);
		// A separator at index 0 also counts as no suffix, so such a key is taken as a plain path.
		if (posSep3<=0) {
			// 2.1 R√©cup√©ration depuis le cache
			if (_imagesSize!=null) {
				Object cache = _imagesSize.get(key);

				if (cache==NOT_FOUND)
					return null;
				if ((cache!=null)&&(cache instanceof int[])) {
					return (int[])cache;
				}
			}

			// La cl√© "est" le chemin : on utilise le m√©canisme de recherche du chemin d'acc√®s
			if (!enableLoadImage) {
				// Without enableLoadImage, an uncached size is reported as null and nothing is
				// cached.
				return null;
			}


			String path = getImagePath(key);

			int[] result;
			Object ref = _images==null ? null : _images.get(key);
			// An image already in the cache gives its size directly; otherwise only the file
			// header is read through ImageIO.
			if ((ref!=NOT_FOUND)&&(ref !=null)) {
				result = getSizes(ref);
			} else {
				result = getSizes(path);
			}

			if (_imagesSize==null)
				_imagesSize = new Hashtable<>();
			if (result==null) {
				// Failures are cached as NOT_FOUND, so the file is not read again until the table
				// is dropped.
				_imagesSize.put(key, NOT_FOUND);
			} else {
				_imagesSize.put(key, result);
			}
			return result;
		}

		int posSep2 = key.lastIndexOf(LyTools.toString(_environment.getString().VISIBLE_SEP2));
		int posSep3Bis = key.lastIndexOf(_environment.getString().VISIBLE_SEP3_BIS);

		// La cl√© contient un ou deux s√©parateurs
		if ((posSep2>posSep3)&&(posSep3Bis>posSep2)) {
			// Les 2 s√©parateurs sont l√†
			 w = LyTools.intFromString(key.substring(posSep3+_environment.getString().VISIBLE_SEP3.length(), posSep2));
			// Width lies between VISIBLE_SEP3 and VISIBLE_SEP2, height between VISIBLE_SEP2 and
			// VISIBLE_SEP3_BIS. posSep2+1 assumes VISIBLE_SEP2 is one character. Sized keys are
			// parsed every time and never cached.
			h = LyTools.intFromString(key.substring(posSep2+1, posSep3Bis));
		} else {
			if ((posSep2<=0)&&(posSep3Bis>posSep3)) {
				// Il n'y a que le s√©parateur pour la hauteur : auto-scaling
				h = LyTools.intFromString(key.substring(posSep3+_environment.getString().VISIBLE_SEP3.length(), posSep3Bis));
				// A one-element array means height only; loadImage derives the width from the
				// image ratio.
				int[] result = {h};
				return result;
			} else {
				// On continue comme si de rien n'√©tait
				return null;
			}
		}

		int[] result = new int[]{w, h};
		return result;
	}




	/*-----------------------------------------------------------------------
	 * M√©thodes d'acc√®s
	 *-----------------------------------------------------------------------*/
	//-----------------------------------------------------------------------
	public String getImagePath(String name) {
		if ((name==null)||(name.length()==0))
			return DEFAULT_IMAGE;

		if (!hasKey(name) && ((_environment.getId()==null) || ((_parent!=null)&&(_environment.getId()==_parent._environment.getId())))) {
			return ((LyImages)_parent).getImagePath(name);
		}


		String result=null;

		// 1 Regarder dans le cache
		if (_imagesPath!=null) {
			result = _imagesPath.get(name);
			if (result!=null)
				return result;
		}

		// 2 Recup nom de l'imagette ou du chemin d'acc√®s de l'imagette
		String resourceName = get(name);

		// Si le nom de la ressource est la cl√©, alors la ressource n'a pas √©t√© trouv√©e il faut donc construire le chemin d'acc√®s
		// par d√©faut
		if ((resourceName==null)||(resourceName.trim().length()==0)) {
			// A blank or missing property falls back to the name as the resource file name.
			resourceName = name;
		} else {
			if ((resourceName.length()>0) && (resourceName.charAt(0)=='$')) { // Je suis pas trop pour, mais on ne peut pas changer sinon dans le cache on met le nom sans le $ et on le recherche √©galement sans le $
				// A '$' redirect is returned as is and not cached; getImage and checkImage strip
				// the '$' and resolve the target themselves.
				return resourceName;
			}
		}

		result = getPath(resourceName);

		// 3 Ajouter dans le cache
		if (_imagesPath==null)
			_imagesPath = new Hashtable<>(10);

		_imagesPath.put(name, result);

		return result;
	}




	//-----------------------------------------------------------------------
	public String getPath(String name) {
		String selfid = null;
		// selfid is "leon" without an environment, the id with dots turned into slashes ("a.b"
		// gives "a/b"), or "." when the id is null.
		if (_environment==null)
			selfid = "leon";
		else
			if (_environment.getId()!=null)
				selfid = _environment.getId().replace('.', '/');
			else
				selfid = ".";

		if (_environment!=null)
			name = _environment.getString().expand(name, ".");
		name = name.replace('\\','/');

		String result = null;

		// Names already under selfid or containing "/images/" are kept as they are.
		if ((name.startsWith(selfid+'/'))||(name.indexOf("/images/")>=0)) {
			result = name;
		} else {
			if ((name.startsWith("http://"))||(name.startsWith("https://"))||(name.startsWith("file://"))||(name.startsWith("ftp://"))) {
				result = name;
			} else {
				// Le cas du nom absolu
				String key = getPathWithoutSize(name);
				File f = new File(key);
				if (f.exists()) {
					result = name;
				} else {
					// Other relative names go under the environment's images folder: "x.png" with
					// id "a.b" gives "a/b/images/x.png".
					result = selfid + "/images/" + name;
				}
			}
		}
		return result;
	}




	//-----------------------------------------------------------------------
	public String getPathWithoutSize(String name) {
		// Only a name ending in VISIBLE_SEP3_BIS is cut, at the first VISIBLE_SEP3. A separator at
		// index 0 leaves the name unchanged.
		if (!name.endsWith(_environment.getString().VISIBLE_SEP3_BIS))
			return name;
		// V√©rification de la pr√©sence d'un s√©parateur
		int posSep3 = _environment==null ? -1 : name.indexOf(_environment.getString().VISIBLE_SEP3);
		if (posSep3<=0) {
			return name;
		}
		// COupage du nom
		return name.substring(0, posSep3);
	}


	public final String getImageUrl(String key) {
		return getImageUrl(key, false);
	}

	//-----------------------------------------------------------------------
	public final String getDisabledImageUrl(String key) {
		return getImageUrl(key, true);
	}

	//-----------------------------------------------------------------------
	public final String getImageUrl(String key, boolean disabled) {
		return getImageUrl(key, disabled, true);
	}

	//-----------------------------------------------------------------------
	public String getImageUrl(String key, boolean disabled, boolean defaultImage) {
		if (key==null) {
			return _environment.getLeonDocExternalUrl()+"/images/"+DEFAULT_IMAGE;
		}
		if (!hasKey(key) && ((_environment.getId()==null) || ((_parent!=null)&&(_environment.getId()==_parent._environment.getId())))) {
			return ((LyImages)_parent).getImageUrl(key, disabled, defaultImage);
		}

		String resu =null;
		// 1 Regarder dans le cache
		if (_imagesUrl!=null) {
			// Plain and disabled URLs share one table; disabled entries are keyed
			// DISABLE_PREFIX+key.
			if (!disabled)
				resu = _imagesUrl.get(key);
			else
				resu = _imagesUrl.get(DISABLE_PREFIX+key);

			if (resu!=null)
				return resu;
		}

		// 2 Recup nom de l'imagette ou du chemin d'acc√®s de l'imagette
		String path = get(key);

		// Si le nom de la ressource est la cl√©, alors la ressource n'a pas √©t√© trouv√©e
		// il faut donc construire le chemin d'acc√®s par d√©faut
		if (path==null) {
			path = key;
		} else {
			if ((path.length()>0) && (path.charAt(0)=='$')) { // Je suis pas trop pour
				// FIXME changer sinon dans le cache on met le nom sans le $ et on le recherche √©galement sans le $
				return path;
			}
		}


		path = _environment.getPathWithoutSize(path);

		// Si le chemin est une URL et pas un nom de fichier, on le retourne tel quel
		if ((path!=null)&&((path.startsWith("http://"))||(path.startsWith("https://"))||(path.startsWith("file://")||(path.startsWith("ftp://"))))) {
			return path;
		}

		// Si on demande une image d√©sactiv√©, on r√©cup√®re la version d√©sactiv√©
		if ((disabled)&&(path!=null)) {
			path = getDisableImageFileName(path);
		}

		// Test si la cha√Æne est un nom de fichier (ou bien chemin absolu) existant
		if ((path!=null)&&(new File(path).exists())) {
			resu = path;
		} else {
			// Test si le fichier existe en concat√©nant le chemin de documentation de l'application
			LyString string = _environment.getString();
			String appdoc = string.expand(_environment.getEnv("LY_APP_DOC"));
			String appdocdir = string.expand(_environment.getEnv("LY_APP_DOC_DIR"));

			String p = "images";
			String fullImagePath;
			// Avoids doubling the images folder when the path already contains "/images/".
			if (path.contains("/"+p+"/"))
				fullImagePath = "/";
			else
				fullImagePath = "/"+ p+ "/";

			appdoc = appdoc.replace(File.separatorChar, '/');
			appdocdir = appdocdir.replace(File.separatorChar, '/');

			// Si le chemin relatif inclue la doc
			String path2 = '/'+path;
			if (path2.startsWith(appdoc+'/')) {
				// Strips the application doc prefix: with appdoc "/doc", "doc/images/x.png"
				// becomes "/images/x.png".
				path = path.substring(appdoc.length() - 1);
			}

			String fileName = appdocdir + fullImagePath + path;
			File file = new File(fileName);
				if (!file.exists()) {
					// Cas o√π le chemin n'existe pas tel quel :
				// On supprime dans le chemin pour faire appara√Ætre un chemin relatif √† la doc
				int pos = path.indexOf("/"+p+"/");
				// Retries from the "/images/" segment onward, dropping anything before it.
				if (pos>=0) {
					path = path.substring(pos);
					fileName = appdocdir + fullImagePath + path;
					file = new File(fileName);
				}
			}

			if (file.exists()) {
				// _LY_APP_DOC_EXTERNAL, when set, replaces appdoc as the URL base.
				String externalUrl= _environment.getEnv("_LY_APP_DOC_EXTERNAL");
				if (externalUrl == null){
					externalUrl= appdoc;
				}
				resu = externalUrl + fullImagePath + path;
			} else {
				fileName = string.expand(_environment.getEnv("LY_LEON_DOC_DIR") + fullImagePath + path);
				file = new File(fileName);

					String leonExternalUrl = _environment.getLeonDocExternalUrl();

					if (file.exists()) {
						resu = leonExternalUrl + fullImagePath + path;
					} else if (!defaultImage) {
						// Without defaultImage, a missing image gives null and nothing is cached,
						// so it is searched again next time.
						return null;
					} else {
						_environment.logWarning("LyImages: image not found : " + fileName);
						if (!disabled) {
							// Asking for the default's own URL stops here, ending the recursion.
							// Any other key gets the default URL cached under its own entry.
							if (DEFAULT_IMAGE.equals(key))
								return null;
							resu = getImageUrl(DEFAULT_IMAGE);
						} else {
							if (DEFAULT_DISABLED_IMAGE.equals(key))
								return null;
							resu = getImageUrl(DEFAULT_DISABLED_IMAGE);
						}
					}
				}
		}

		if (resu==null)
			return null;
		// 3 Ajouter dans le cache
		if (_imagesUrl==null)
			_imagesUrl = new Hashtable<>(10);

		if (!disabled)
			_imagesUrl.put(key, resu);
		else
			_imagesUrl.put(DISABLE_PREFIX+key, resu);

		return resu;
	}





	//-----------------------------------------------------------------------
	public String getImageFileName(String name) {
		if (name==null)
			return name;
		// Returns the raw property value, '$' redirects included, without caching; only a blank or
		// missing value defers to the parent.
		String result = get(name);
		if ((result==null)||(result.trim().length()==0)) {
			if (_parent instanceof LyImages)
				return ((LyImages)_parent).getImageFileName(name);
			return null;
		}
		return result;
	}


	//-----------------------------------------------------------------------
	public static String getDisableImageFileName(String imageFileName) {
		String disableImageFileName = imageFileName;

		int pos1;
		int pos2;
		int pos =-1;
		pos1 = disableImageFileName.lastIndexOf("\\");
		pos2 = disableImageFileName.lastIndexOf("/");

		if (pos1<pos2)
			pos = pos2;
		else
			pos = pos1;

		int posPoint = disableImageFileName.lastIndexOf(".");

		if ((pos>=0)&&(pos<posPoint)) {
			// disabled_ goes in front of the file name, after the last '/' or '\': "dir/icon.png"
			// gives "dir/disabled_icon.png". With no separator, or with the last dot before the
			// separator, the prefix goes in front of the whole string: "icon.png" gives
			// "disabled_icon.png".
			disableImageFileName = disableImageFileName.substring(0, pos+1)+DISABLE_PREFIX+disableImageFileName.substring(pos+1);
		} else {
			disableImageFileName = DISABLE_PREFIX+disableImageFileName;
		}
		return disableImageFileName;
	}



	//-----------------------------------------------------------------------
	@Override
	public void put(String name, String value) {
		super.put(name, value);

		if (_imagesPath!=null) {
			// On efface l'image du cache d'images si elle y est.
			String path = _imagesPath.get(name);
			// A changed property invalidates the path cached for name and, through that path, the
			// image, size and animation entries.
			_imagesPath.remove(name);
			if (path!=null) {
				// Suppression dans le cache global
				removeCache(path);
				if (_imagesSize!=null)
					_imagesSize.remove(path);
				if (_imagesAnimated!=null)
					_imagesAnimated.remove(path);
			}
		}
		if (_imagesUrl!=null) {
			_imagesUrl.remove(name);
		}
	}


	//-----------------------------------------------------------------------
	public boolean checkImage(String name) {
		if (name==null)
			return false;
		if (!hasKey(name) && ((_environment.getId()==null) || ((_parent!=null)&&(_environment.getId()==_parent._environment.getId())))) {
			return ((LyImages)_parent).checkImage(name);
		}

		if ((_images!=null)&&(_images.containsKey(name))) {
			Object cache = _images.get(name);
			if (cache==NOT_FOUND)
				return false;
			if (cache!=null)
				return true;
		}
		boolean result = false;
		String path = getImagePath(name);

		// Only existence is checked, so the size suffix is dropped and the base file is tested.
		path = getPathWithoutSize(path);

		if ((path!=null)&&(path.length()>0)) {
			if (path.charAt(0 )=='$')
				return checkImage(path.substring(1));
			result = checkPath(path);
		}

		if ((!result)&&(_environment!=null)&&(_environment.getViewManager()!=null)) {
			path = _environment.getViewManager().getTemporaryDir()+File.separator+name;
			result = checkPath(path);
		}

		// On charge l'image du parent si c'est n√©cessaire
		if ((!result)&&(_parent instanceof LyImages)) {
			result = ((LyImages)_parent).checkImage(name);
		}

		return result;
	}

	//-----------------------------------------------------------------------
	protected boolean checkPath(String path) {
		// 1 R√©cup√©ration du stream sur l'image
		InputStream is =  getInputStream(path);
		// Opening a stream is the whole test; the stream is closed at once and close failures are
		// ignored.
		if (is!=null) {
			try {is.close();} catch (IOException ioe){}
			return true;
		}
		return false;
	}


}
