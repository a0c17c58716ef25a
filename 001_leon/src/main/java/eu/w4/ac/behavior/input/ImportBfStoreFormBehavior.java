/*
 * Turns a store-search form into a list of application objects and switches the form between a
 * simple and an advanced search. A user demand toggles the mode through _advancedSearchMode or
 * calls searchApplications. That method opens a BFStoreConnection for the chosen account and
 * either builds an ItemFilter or runs a wildcard text search. It then hands the items to
 * refreshApplications, which clears the previous results, builds one object per active item and
 * sets the table's sort. createBFAppliFromItem maps item properties onto object fields and writes
 * icons, documentation and screenshots under a per-application temp directory. writeFileContent
 * writes them either from a remote stream or from an in-memory byte array.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.command.BFStoreConnection;
import eu.w4.ac.command.ImportBfStoreCommand;
import eu.w4.ac.command.PublishBfStoreCommand;
import eu.w4.ac.util.StudioUtils;
import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.common.io.RemoteInputStreamWrapper;
import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.Filter;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.PrivilegeAwareMap;
import eu.w4.store.client.PropertyFilter;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.solution.client.service.SolutionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectSource;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.misc.LyEnvironment;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyDemand;

public class ImportBfStoreFormBehavior extends LyUserInputBehavior {

	/**
	 * Used before and after a file id to mark a documentation or screenshot path whose content was
	 * not downloaded, for example FILE_NOT_LOADED + id + FILE_NOT_LOADED + local path.
	 */
	public static final String FILE_NOT_LOADED_PREFIX = "FILE_NOT_LOADED";

	/**
	 * Shared by searchApplications, buildApplicationsFilter and refreshApplications; only
	 * userInputDemand changes it, when the user picks the simple or advanced search.
	 */
	protected boolean _advancedSearchMode = false;

	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// Setup runs only when the superclass accepts the action; the session kept here is later
		// passed to createBFAppliFromItem by refreshApplications.
		boolean result = super.startAction(areaController, action);
		if (result) {
			_session = areaController.getSession();
			boolean account1Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "1");
			boolean account2Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "2");

			LyEnvironment env = _session.getEnvironment();
			LyView view = areaController.getView();
			LyFormField accountField = (LyFormField) view.getComponent("bfstore_account");
			LyChoice choice = (LyChoice) accountField.getFieldItem();

			LyOption option;

			// Account 2 is listed first, checked when activated. Account 1 is checked only
			// when account 2 is not activated. Each option is enabled only if its account is
			// activated.
			option = new LyOption("2", env.translate("W4_STORE_ACCOUNT_NAME_2"));
			option.setChecked(account2Activated);
			option.setEnabled(account2Activated);
			choice.addOption(option);

			option = new LyOption("1", env.translate("W4_STORE_ACCOUNT_NAME_1"));
			option.setChecked(!account2Activated);
			option.setEnabled(account1Activated);
			choice.addOption(option);

			// Clears any application objects left from an earlier search so the table starts
			// empty.
			unloadApplications(areaController);
		}

		return result;
	}

	protected void searchApplications(LyController controller) {
		LyEnvironment env = controller.getEnvironment();
		LyView view = controller.getView();
		LyFormField accountField = (LyFormField) view.getComponent("bfstore_account");
		LyChoice accountChoice = (LyChoice) accountField.getFieldItem();
		String accountNumber = accountChoice.getValue();

		BFStoreConnection conn = null;
		Principal session = null;
		StoreService storeService = null;
		SolutionService acService = null;

		// The waiting indicator is switched off again on each of the three exits below: connection
		// failure, search failure and success.
		controller.getViewManager().setWaiting(true);
		try {
			// Connection failures are reported separately from search failures so the user sees
			// either the host error or the search error. A connection that was partly built is
			// closed before returning.
			conn = new BFStoreConnection(env, accountNumber, true, null, null);
			session = conn.getBFStoreSession();
			storeService = conn.getStoreService();
			acService = storeService.getExternalService(SolutionService.class);
		}
		catch (Exception e) {
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			controller.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			if (conn != null) {
				conn.close();
			}
			return;
		}
		try {
			List<Item> applications;
			if (_advancedSearchMode) {
				ItemFilter filter = buildApplicationsFilter(controller, storeService);
				applications = acService.listApplications(session, filter);
			} else {
				LyFormField searchField = (LyFormField) view.getComponent("search_input");
				LyText searchText = (LyText) searchField.getFieldItem();
				// The simple search is a wildcard match on the typed text: "crm" becomes "*crm*",
				// and an empty or null field becomes "**".
				String simpleSearch = searchText.getLabel();
				if (simpleSearch == null) {
					simpleSearch = "";
				}
				applications = acService.searchAll(session, "*" + simpleSearch + "*");
			}
			// conn.useStreaming() is passed as the useRmi flag, which decides how file contents
			// are later fetched in writeFileContent.
			refreshApplications(storeService, session, controller, applications, accountNumber, conn.useStreaming());
		}
		catch (Exception e) {
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			controller.showError("W4_STORE_ERROR_SEARCHING_APPLICATIONS");
			// conn is non-null here because the first try block returned on any failure before the
			// connection and services were set.
			conn.close();
			return;
		}

		conn.close();
		controller.getViewManager().setWaiting(false);
	}

	/**
	 * Reads the four advanced-search text fields and returns an AND of filters. It always requires
	 * an aspect with prefix "w4" and a name matching "application*", then adds one property filter
	 * per field that has text.
	 */
	protected ItemFilter buildApplicationsFilter(LyController controller, StoreService storeService)
			throws RemoteException, CheckedException {
		LyView view = controller.getView();

		LyFormField idField = (LyFormField) view.getComponent("bfstore_application_id");
		LyText idText = (LyText) idField.getFieldItem();
		String applicationId = idText.getLabel();

		LyFormField nameField = (LyFormField) view.getComponent("bfstore_application_name");
		LyText nameText = (LyText) nameField.getFieldItem();
		String applicationName = nameText.getLabel();

		LyFormField descField = (LyFormField) view.getComponent("bfstore_application_description");
		LyText descText = (LyText) descField.getFieldItem();
		String applicationDesc = descText.getLabel();

		LyFormField keyWordsField = (LyFormField) view.getComponent("bfstore_application_keywords");
		LyText keyWords = (LyText) keyWordsField.getFieldItem();
		String applicationKeyWords = keyWords.getLabel();

		ObjectFactory objectFactory = storeService.getObjectFactory();
		AspectFilter aspectFilter = objectFactory.newAspectFilter();
		aspectFilter.aspectPrefixLike("w4");
		aspectFilter.aspectNameLike("application*");

		ItemFilter filter = objectFactory.newItemFilter();
		filter.and(new Filter[] { aspectFilter });

		PropertyFilter propertyFilter;
		// Blank or whitespace-only fields add no constraint. Non-blank values are wrapped in
		// wildcards, so id "42" matches any appid containing "42".
		if (applicationId != null && applicationId.trim().length() > 0) {
			propertyFilter = objectFactory.newPropertyFilter();
			propertyFilter.nameIs("w4:appid");
			propertyFilter.valueIs("*" + applicationId + "*");
			filter.and(new Filter[] { propertyFilter });
		}
		if (applicationName != null && applicationName.trim().length() > 0) {
			propertyFilter = objectFactory.newPropertyFilter();
			propertyFilter.nameIs("w4:name");
			propertyFilter.valueIs("*" + applicationName + "*");
			filter.and(new Filter[] { propertyFilter });
		}
		if (applicationDesc != null && applicationDesc.trim().length() > 0) {
			propertyFilter = objectFactory.newPropertyFilter();
			propertyFilter.nameIs("w4:description");
			propertyFilter.valueIs("*" + applicationDesc + "*");
			filter.and(new Filter[] { propertyFilter });
		}
		if (applicationKeyWords != null) {
			propertyFilter = objectFactory.newPropertyFilter();
			propertyFilter.nameIs("w4:keywords");
			// The keywords value is given as a one-element list, unlike the other property
			// filters, which take a single string.
			propertyFilter.valueIs(Arrays.asList(new String[] { "*" + applicationKeyWords + "*" }));
			filter.and(new Filter[] { propertyFilter });
		}
		return filter;
	}

	protected void refreshApplications(StoreService storeService, Principal principal, LyController controller,
			List<Item> applications, String accountNumber, boolean useRmi) throws IOException, CheckedException {
		// Old objects are unloaded first, so the table shows only this search's results, or
		// nothing when the warning below is shown.
		unloadApplications(controller);

		if (applications == null || applications.isEmpty()) {
			controller.showWarning("W4_STORE_SEARCHING_APPLICATIONS_NO_RESULT");
		}

		else {
			boolean onlyMyVersion = false;
			if (_advancedSearchMode) {
				LyView view = controller.getView();
				LyOption productVersionMine = (LyOption) view
						.getComponent("bfstore_application_product_version_mine");
				// Only advanced mode can restrict results to applications compatible with the
				// local product version; simple mode always keeps every active item.
				onlyMyVersion = productVersionMine.isChecked();
			}

			for (Item item : applications) {
				// Only the active version of each item becomes a row; other versions are skipped.
				if (!item.isActiveVersion()) {
					continue;
				}
				// The returned object is not used here. When onlyMyVersion is true and the product
				// version check fails, the method returns null and no object is created.
				createBFAppliFromItem(storeService, principal, _session, item, accountNumber, onlyMyVersion, false,
						useRmi);

			}

			LyCompoundAreaController parentController = (LyCompoundAreaController) controller.getParent();
			// The results table is assumed to be area controller index 1 of the parent compound
			// controller.
			LyTableController tableController = (LyTableController) parentController.getAreaController(1);
			LyApplication application = controller.getApplication();
			LyClassInfo appCls = application.getClassInfo("bfstoreApplication_cls");
			LySort sort = new LySort();
			if (_advancedSearchMode) {
				LyView view = controller.getView();
				LyFormField sortField = (LyFormField) view.getComponent("bfstore_application_sort_by");
				LyRelation sortRelation = (LyRelation) sortField.getFieldItem();
				String fieldId = sortRelation.getValue();
				LyLink increasingLink = (LyLink) view.getComponent("bfstore_application_sort_by_increasing");
				// In advanced mode the sort field comes from the sort-by relation. It is ascending
				// when the "increasing" link is selected.
				LySortCriterion criterion = new LySortCriterion(appCls.getFieldInfo(fieldId),
						increasingLink.isSelected());
				sort.addCriterion(criterion);
				tableController.setSort(sort);
			} else {
				// Simple searches sort by relevance with the flag false, that is, the opposite
				// direction to a selected "increasing" link.
				LySortCriterion criterion = new LySortCriterion(appCls
						.getFieldInfo("bfstore_application_relevance"), false);
				sort.addCriterion(criterion);
				tableController.setSort(sort);
			}
		}

	}

	/**
	 * Empties the object source of bfstoreApplication_cls, which holds every object built by
	 * createBFAppliFromItem.
	 */
	protected void unloadApplications(LyController controller) {
		LyApplication application = controller.getApplication();
		LyClassInfo appCls = application.getClassInfo("bfstoreApplication_cls");
		LyObjectSource ds = application.getObjectSource(appCls);
		ds.unload();
	}

	/**
	 * Builds one bfstoreApplication_cls object from a store item, downloads its attached files as
	 * requested and registers it with create(). It returns null, before creating anything or
	 * writing any file, when keepCompatibleProductVersionOnly is true and
	 * ImportBfStoreCommand.checkProductVersion rejects the product.
	 */
	public static LyObject createBFAppliFromItem(StoreService storeService, Principal principal, LySession session,
			Item item, String accountNumber, boolean keepCompatibleProductVersionOnly, boolean loadExtraFiles,
			boolean useRmi) throws IOException, CheckedException {

		LyApplication application = session.getApplication();
		LyClassInfo appCls = application.getClassInfo("bfstoreApplication_cls");

		LyObject object = appCls.createInstance();

		UserIdentifier creatorId = item.getCreatorIdentifier();

		ItemService itemService = storeService.getItemService();


		SolutionService acService = storeService.getExternalService(SolutionService.class);

		// The parent solution supplies the has-process flag and the solution name. With no
		// solution the flag is false and the name is an empty string.
		Item solution = acService.getParentSolution(principal, item.getId());
		Boolean hasProcess = null;
		if (solution != null) {
			PrivilegeAwareMap<String, Object> solProperties = solution.getPropertyValues();
			hasProcess = (Boolean) solProperties.get("w4:hasProcess");
		}
		// Also covers a solution that has no "w4:hasProcess" property.
		if (hasProcess == null) {
			hasProcess = Boolean.FALSE;
		}

		object.setValue("bfstore_application_solution_has_process", hasProcess);
		object.setValue("bfstore_application_solution_name", solution == null ? "" : solution.getName());

		object.setValue("bfstore_application_internal_id", item.getId());
		object.setValue("bfstore_application_version", item.getVersion());
		object.setValue("bfstore_application_creation_date", item.getCreationDate());

		object.setValue("bfstore_application_account_number", accountNumber);

		// Stored as an option key rather than a boolean, so the field shows the yes or no option.
		object.setValue("bfstore_application_online", item.isOnline() ? "bfstore_application_online.yes"
				: "bfstore_application_online.no");

		if (creatorId != null) {
			object.setValue("bfstore_application_creator", creatorId.getName());
		}

		PrivilegeAwareMap<String, Object> map = item.getPropertyValues();
		Object desc = map.get("w4:description");
		Object appid = map.get("w4:appid");
		Object name = map.get("w4:name");
		Object company = map.get("w4:enterprise");
		Object mail = map.get("w4:mailcontact");
		Object website = map.get("w4:website");
		Object prerequisite = map.get("w4:requirements");
		Object license = map.get("w4:license");
		Object product = map.get("w4:product");
		Object lastPublicationDate = map.get("w4:lastpublish");
		Object relevance = map.get("w4:relevance");

		// Each property is copied only when present, so fields the item lacks keep their default
		// on the new object.
		if (name != null) {
			object.setValue("bfstore_application_name", name);
		}

		if (appid != null) {
			object.setValue("bfstore_application_id", appid);
		}

		if (desc != null) {
			object.setValue("bfstore_application_description", desc);
		}

		if (company != null) {
			object.setValue("bfstore_application_company", company);
		}

		if (mail != null) {
			object.setValue("bfstore_application_mail", mail);
		}

		if (website != null) {
			object.setValue("bfstore_application_website", website);
		}

		if (prerequisite != null) {
			object.setValue("bfstore_application_prerequisite", prerequisite);
		}

		if (license != null) {
			object.setValue("bfstore_application_license", license);
		}

		if (lastPublicationDate != null) {
			object.setValue("bfstore_application_last_publication_date", lastPublicationDate);
		}

		if (relevance != null) {
			object.setValue("bfstore_application_relevance", relevance);
		}

		// Product name and version are set only when the product property is an Item. Without one,
		// the compatibility check below is never run and the object is always kept.
		if (product instanceof Item) {
			Item productItem = (Item) product;
			PrivilegeAwareMap<String, Object> productMap = productItem.getPropertyValues();
			Object productVersion = productMap.get("w4:productVersion");
			Object productName = productMap.get("w4:name");

			object.setValue("bfstore_application_product_name", productName);
			object.setValue("bfstore_application_product_version", productVersion);

			if (keepCompatibleProductVersionOnly
					&& !ImportBfStoreCommand.checkProductVersion(session, object)) {
				return null;
			}
		}

		LyEnvironment env = session.getEnvironment();
		String studioTmpDir = StudioUtils.getStudioTempDirectory(env);
		// Files go under <studio temp>/.bfstoreFiles/<appid>. A null appid turns into the
		// directory name "null" through string concatenation.
		String appliTmpDirPath = studioTmpDir + File.separator + ".bfstoreFiles" + File.separator + appid;
		File appliTmpDir = new File(appliTmpDirPath);
		// Checked before any file is written, so an appid such as "../x", which resolves outside
		// .bfstoreFiles, throws an IOException and no object is created.
		checkInsideDirectory(new File(studioTmpDir + File.separator + ".bfstoreFiles"), appliTmpDir);

		Object icon = map.get("w4:icon");
		// The icon is always downloaded, whatever loadExtraFiles says. Documentation and
		// screenshots are downloaded only when loadExtraFiles is true.
		if (icon instanceof Item) {
			if (!appliTmpDir.exists()) {
				appliTmpDir.mkdirs();
			}
			Item iconItem = (Item) icon;
			String iconPath = appliTmpDirPath + File.separator + iconItem.getName();
			File iconFile = new File(iconPath);
			// Each file name comes from the remote item, so it is checked to stay inside the
			// application directory before anything is written.
			checkInsideDirectory(appliTmpDir, iconFile);
			writeFileContent(principal, itemService, iconFile, iconItem, useRmi);
			object.setValue("bfstore_application_icon", iconPath);
		}

		Object documentation = map.get("w4:documentation");
		if (documentation instanceof Item) {
			if (!appliTmpDir.exists()) {
				appliTmpDir.mkdirs();
			}
			Item documentationItem = (Item) documentation;
			String documentationPath = appliTmpDirPath + File.separator + documentationItem.getName();
			File documentationFile = new File(documentationPath);
			checkInsideDirectory(appliTmpDir, documentationFile);
			if (loadExtraFiles) {
				writeFileContent(principal, itemService, documentationFile, documentationItem, useRmi);
			}
			else {
				// When not loaded, the stored value carries the item id between two markers ahead
				// of the local path, so the content can still be found and fetched by id.
				documentationPath = FILE_NOT_LOADED_PREFIX + documentationItem.getId() + FILE_NOT_LOADED_PREFIX
						+ documentationPath;
			}

			object.setValue("bfstore_application_documentation", documentationPath);
		}

		Object votes = map.get("w4:votes");

		if (votes instanceof ArrayList<?>) {
			ArrayList<?> votesList = (ArrayList<?>) votes;
			StringBuffer comments = new StringBuffer();
			float totalNote = 0;
			int nbVotes = 0;
			DateFormat dateFormat = env.dateFormatFactory(1);

			for (int i = 0; i < votesList.size(); i++) {
				Item vote = (Item) votesList.get(i);
				PrivilegeAwareMap<String, Object> voteMap = vote.getPropertyValues();

				// Votes without a note still add their comment, but they do not count toward the
				// average.
				Long note = (Long) voteMap.get("w4:note");
				Object comment = voteMap.get("w4:comment");

				if (note != null) {
					totalNote += note;
					++nbVotes;
				}

				if (comment != null) {
					if (comments.length() > 0) {
						// Comments are separated by a blank line, a dashed rule and another blank
						// line. Each comment is preceded by a localized header built from the
						// voter name and the vote date.
						comments
								.append("\n\n-----------------------------------------------------------------------------------------------------------------------------------------------------------------------\n\n");
					}

					String message = env.getString("W4_STORE_APPLICATION_FORMATTED_COMMENT", new String[] {
							vote.getCreatorIdentifier().getName(), dateFormat.format(vote.getCreationDate()) });

					comments.append(message);
					comments.append("\n\n");
					comments.append(comment);
				}
			}

			if (nbVotes > 0) {
				object
						.setValue("bfstore_application_notation", Float.valueOf(nbVotes * 10 + (totalNote / (float) nbVotes)));
			}

			if (comments.length() > 0) {
				object.setValue("bfstore_application_comments", comments.toString());
			}
		}

		Object screenshots = map.get("w4:screenshots");
		if (screenshots instanceof ArrayList<?>) {
			if (!appliTmpDir.exists()) {
				appliTmpDir.mkdirs();
			}

			ArrayList<?> screenshotsList = (ArrayList<?>) screenshots;

			String fieldId;

			for (int i = 0; i < screenshotsList.size(); i++) {
				Item screenshot = (Item) screenshotsList.get(i);
				String screenshotPath = appliTmpDirPath + File.separator + screenshot.getName();
				File screenshotFile = new File(screenshotPath);
				checkInsideDirectory(appliTmpDir, screenshotFile);
				if (loadExtraFiles) {
					writeFileContent(principal, itemService, screenshotFile, screenshot, useRmi);
				}
				else {
					screenshotPath = FILE_NOT_LOADED_PREFIX + screenshot.getId() + FILE_NOT_LOADED_PREFIX
							+ screenshotPath;
				}
				// Only three screenshot fields exist. The fourth and later screenshots all write
				// to screenshot3, so the last one in the list is what it holds.
				if (i == 0) {
					fieldId = "bfstore_application_screenshot1";
				} else if (i == 1) {
					fieldId = "bfstore_application_screenshot2";
				} else {
					fieldId = "bfstore_application_screenshot3";
				}
				object.setValue(fieldId, screenshotPath);
			}

		}

		Object files = map.get("w4:files");
		// A null files property yields an empty string in the field. A non-null value must be an
		// ArrayList, or the cast throws.
		setAppliFiles((ArrayList<?>) files, object, "bfstore_application_other_files");

		Object keywords = map.get("w4:keywords");
		if (keywords instanceof ArrayList<?>) {
			ArrayList<?> keywordsList = (ArrayList<?>) keywords;
			String keywordsValue = "";
			for (Object keyword : keywordsList) {
				// Null and blank keywords are dropped and the rest are joined with commas, so
				// ["a", " ", "b"] becomes "a,b".
				if (keyword != null && keyword.toString().trim().length() > 0) {
					if (keywordsValue.length() > 0) {
						keywordsValue += ",";
					}
					keywordsValue += keyword;
				}
			}
			object.setValue("bfstore_application_keywords", keywordsValue);
		}

		Object appClasses = map.get("w4:appclasses");
		if (appClasses instanceof ArrayList<?>) {
			ArrayList<?> appClassesList = (ArrayList<?>) appClasses;
			String appClassesValue = "";
			// Application classes are joined one per line, with no filtering of null or blank
			// entries.
			for (Object appClass : appClassesList) {
				if (appClassesValue.length() > 0) {
					appClassesValue += '\n';
				}
				appClassesValue += appClass;
			}
			object.setValue("bfstore_application_classes", appClassesValue);
		}

		// Called only after every field is set; the null-return path above never reaches it.
		object.create();

		return object;
	}

	/**
	 * Compares canonical paths, which resolves ".." and symbolic links. The separator appended to
	 * the directory makes a sibling such as ".bfstoreFiles2" fail, and so does the directory
	 * itself.
	 */
	private static void checkInsideDirectory(File directory, File file) throws IOException {
		String directoryPath = directory.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(directoryPath)) {
			throw new IOException("Invalid file path: " + file.getPath());
		}
	}

	/**
	 * Joins the "w4:path" property of each file item, one per line, and always sets the field, to
	 * an empty string when the list is null or empty.
	 */
	protected static void setAppliFiles(ArrayList<?> files, LyObject application, String fileId) {
		ArrayList<?> filesList = files;
		String filesValue = "";
		if (filesList != null) {
			for (Object file : filesList) {
				Item fileItem = (Item) file;
				if (filesValue.length() > 0) {
					filesValue += '\n';
				}
				PrivilegeAwareMap<String, Object> fileMap = fileItem.getPropertyValues();
				String filePath = (String) fileMap.get("w4:path");
				filesValue += filePath;
			}
		}
		application.setValue(fileId, filesValue);

	}

	/**
	 * When useRmi is true, the "w4:content" property is streamed through the item service.
	 * Otherwise the item is fetched again and its content read as a byte array. In both cases
	 * nothing is written when the content is null.
	 */
	public static void writeFileContent(Principal principal, ItemService itemService, File file, Item item,
			boolean useRmi) throws CheckedException, IOException {

		if (useRmi) {
			RemoteInputStream ris = itemService.getPropertyBinaryValue(principal, item.getId(), "w4:content", 1);
			if (ris != null) {
				writeFileContent(file, ris);
			}
		} else {
			// The item is fetched again so that its property map holds the content bytes before
			// they are read.
			item = itemService.getItem(principal, item.getId());

			PrivilegeAwareMap<String, Object> map = item.getPropertyValues();
			byte[] content = (byte[]) map.get("w4:content");
			if (content != null) {
				writeFileContent(file, content);
			}
		}

	}

	private static void writeFileContent(File file, RemoteInputStream ris) throws IOException {
		// Creates the missing parent directories and the file before the stream opens. The
		// FileOutputStream then truncates any existing file, so an old download is replaced, not
		// appended to.
		File dirFile = file.getParentFile();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}

		byte data[] = new byte[0];
		RemoteInputStreamWrapper inputStream = new RemoteInputStreamWrapper(ris);
		FileOutputStream fos = new FileOutputStream(file);
		// A 1 MiB read buffer (65536 * 16 bytes); each chunk is copied into an array of exactly
		// the bytes read, then written and flushed.
		byte buffer[] = new byte[65536 * 16];
		try {

			int readedBytes = 0;
			while ((readedBytes = inputStream.read(buffer)) != -1) {
				data = new byte[readedBytes];
				System.arraycopy(buffer, 0, data, 0, readedBytes);
				fos.write(data);
				fos.flush();
			}
		} finally {
			// Any exception thrown while closing the three streams is ignored, so only read and
			// write errors reach the caller.
			try {
				inputStream.close();
				fos.close();
				ris.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Writes the whole array in one call, replacing any earlier content of the file; the stream is
	 * closed even when the write fails.
	 */
	private static void writeFileContent(File file, byte content[]) throws IOException {
		File dirFile = file.getParentFile();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}

		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(content);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		// A null demand is dropped without reaching the superclass; every other demand reaches it
		// after the handling below.
		if (demand == null) {
			return;
		}

		if (demand.getSource().equals("_search")) {
			searchApplications(controller);
		} else if (demand.getSource().equals("bfstore_application_advanced_search")
				|| demand.getSource().equals("bfstore_application_simple_search")) {
			// Fields tagged ADVANCED show only in advanced mode and fields tagged SIMPLE only in
			// simple mode. Fields without a SEARCH_TYPE tag keep their visibility.
			_advancedSearchMode = demand.getSource().equals("bfstore_application_advanced_search");
			Vector<LyFormField> fields = new Vector<LyFormField>();
			LyComponent component = controller.getComponent();
			component.getComponents(LyFormField.class, fields);
			for (LyFormField field : fields) {
				String searchType = field.getData("SEARCH_TYPE");
				if ("ADVANCED".equals(searchType)) {
					field.setHidden(!_advancedSearchMode);
				} else if ("SIMPLE".equals(searchType)) {
					field.setHidden(_advancedSearchMode);
				}
			}
		}
		super.userInputDemand(controller, demand);
	}

}
