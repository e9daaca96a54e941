package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import unnamed.DebugFlags;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Application entry point that checks the licence before starting.
 */
public class LicensedLauncher extends BaseLauncher {

	private static final String[] strings;

	// the string table is stored as two encoded blocks of length-prefixed chunks
	static {
		final String[] table = new String[152];
		int count = 0;
		for (int block = 0; block < 2; block++) {
			final String data;
			int chunkLength;
			final int seed;
			if (block == 0) {
				data = "";
				chunkLength = '\b';
				seed = 102;
			} else {
				data = "";
				chunkLength = '\u000e';
				seed = 72;
			}
			final int length = data.length();
			int pos = -1;
			while (length > 0) {
				pos++;
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				for (int k = 0; k < chars.length; k++) {
					int key;
					switch (k % 7) {
					case 0:
						key = 81;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 70;
						break;
					case 3:
						key = 71;
						break;
					case 4:
						key = 125;
						break;
					case 5:
						key = 1;
						break;
					default:
						key = 34;
						break;
					}
					chars[k] = (char) (chars[k] ^ (seed ^ key));
				}
				table[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= length) {
					break;
				}
				chunkLength = data.charAt(pos);
			}
		}
		strings = table;
	}

	public final static String keyFile = strings[99];
	public final static String keyDir = strings[124];
	public final static String keyName = strings[77];
	public final static String keyMode = strings[145];
	public final static String keyOutput = strings[42];
	public final static String keyLanguage = strings[119];
	public final static String keyUser = strings[28];
	public final static String keyLog = strings[67];
	
	public static final String keyOptionI = strings[8];
	public static final String keyOptionJ = strings[78];
	public static final String keyOptionK = strings[63];
	public static final String keyOptionL = strings[91];
	public static final String keyOptionM = strings[2];

	private static String licenceFileName = ResourceLocator.getBaseDir();
	private static boolean skipSecurityCheck = false;

	protected static LicenceHelper helperInstance;
	private static LicensedLauncher current;

	private static boolean remoteCheckEnabled;

	public static final FileFilter2 fileType = new FileNameMapper(strings[98]);
	protected static File lockFile;

	protected static LicenceHelper getHelper() {
		if (helperInstance == null) {
			helperInstance = new LicenceHelper();
		}
		return helperInstance;
	}

	/**
	 * Creates the launcher and registers it as the current instance.
	 */
	protected LicensedLauncher() {
		current = this;
	}

	/**
	 * Starts the application.
	 *
	 * @param args array of command-line arguments
	 */
	public static void main(String[] args) {
		LicensedLauncher launcher = new LicensedLauncher();
		launch(launcher, args);
	}

	@Override
	protected void handleResult(LicenceStatus rs) {
		if (rs != LicenceStatus.SUCCESS) {
			if ((rs == LicenceStatus.USER_ABORT) || (rs == LicenceStatus.LICENCE_REJECTED) || (rs == LicenceStatus.NOTALLOAWED_BYADMIN)) {
				releaseLock();
			}
			System.exit(rs.ordinal());
		}
	}
	
	@Override
	protected AppContext4 createApplication(String[] args) {
		if (LaunchGuard.containsName(args)) {
			return new LaunchGuard();
		} else {
			Supplier<AppContext4> defaultFactory = AppContext4::new;
			Supplier<AppContext4> plugInFactory = PlugInFactories.findSupplier(args);
			if (plugInFactory != null) {
				return plugInFactory.get();
			}
			return defaultFactory.get();
		}
	}
	
	@Override
	protected LicenceStatus run(AppContext3 builder, String[] args) {
		builder.initialize();
		Path argumentPath = null;
		if (Features.isEnabled()) {
			try {
				Properties implementationVersion = new Properties();
				implementationVersion.load(this.getClass().getClassLoader().getResourceAsStream(strings[68]));
				Properties specificationVersion = new Properties();
				specificationVersion.load(AppContext3.class.getClassLoader().getResourceAsStream(strings[148]));
				Properties buildTime = new Properties();
				buildTime.load(this.getClass().getClassLoader().getResourceAsStream(strings[52]));
				SystemInfo.load(specificationVersion, implementationVersion, buildTime);
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		} else {
			try {
				URI path = LicensedLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
				System.out.println(strings[128] + path);
				File archive = Paths.get(path).toFile();
				System.out.println(strings[116] + archive + "");
				try (final JarFile jarArchive = new JarFile(archive)) {
					SystemInfo.loadManifest(jarArchive.getManifest());
				} catch (IOException e) {
					Log.logger.debug(Log.stackTrace(e));
				}
			} catch (URISyntaxException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		} 
		System.out.println(strings[24] + String.join(strings[10], args));
		if ((args != null) && (args.length > 0)) {
			for (int i = 0; i < args.length; i++) {
				String option = args[i].toLowerCase();
				if (option.equals(strings[35])) {
					System.out.println(strings[101]);
					if (i < args.length - 1) {
						i++;
						argumentPath = Paths.get(args[i]).toAbsolutePath();
					}
				} else if (option.equals(strings[70])) {
					System.out.println(strings[74] + SystemInfo.getName() + strings[49] + SystemInfo.getVersion());
					return LicenceStatus.SUCCESS;
				}
			}
		}
		System.out.println(strings[1]);
		Log.startTime = Log.newStart();
		try {
			return runProject(builder, args, argumentPath);			
		} catch (Exception exception) {
			if (Log.logger != null) {
				Log.logger.error(Log.stackTrace(exception));
			} else {
				System.err.println(Log.stackTrace(exception));
			}
			builder.notifyUser(new Messages(strings[3], Log.stackTrace(exception)), new Messages(strings[57]), MessageType.ERROR, null);
		}
		return LicenceStatus.FAILED;
	}
	
	/**
	 * Prepares the context, checks the licence and runs the project.
	 *
	 * @param builder application
	 * @param args command line arguments
	 * @param inputPath path given on the command line, may be null
	 * @return result of the run
	 */
	private LicenceStatus runProject(AppContext3 builder, String[] args, Path inputPath) {
		Map<String, String> argumentList = parseArguments(args);
		AppContext appContext = AppContext.create();
		Translator.init();
		if (!checkRemoteLicence(argumentList)) {
			Log.logger.info(strings[7]);//do not proceed
			return LicenceStatus.SUCCESS;
		} else {
			acquireLock(appContext, builder);
			ThemeManager.applyTheme(ThemeManager.getActiveTheme());
			configureContext(inputPath, appContext);
			appContext.setRootPath(appContext.getConfigDir(), strings[85]);
			if (Features.isEnabled()) {
				appContext.setRootPath(appContext.getConfigDir(), strings[80]);
			}
			if (!checkProjectPath(builder, appContext)) {
				return LicenceStatus.NOTALLOAWED_BYADMIN;
			}
			if (!checkLicenceFile(builder, appContext)) {
				return LicenceStatus.FAILED;//not found
			}
			appContext.reset();
			if (Checks.isNullOrEmpty(ContextSettings.getLocaleTag())) {
				final String localeTag = Locale.getDefault().getLanguage();
				if (appContext.isInteractive()) {
					LanguageDialog dlg = new LanguageDialog(null, null, localeTag);
					dlg.setVisible(true);
					if (dlg.accepted) {
						ContextSettings.setLocaleTag(dlg.selectedLanguage);
					}
				} else {
					LanguageSelector languageSelector = new LanguageSelector();
					languageSelector.select(localeTag);
					ContextSettings.setLocaleTag(languageSelector.getSelected());
				}
			}
			Locale locale = new Locale(AppContext.getLocaleTag());
			Locale.setDefault(locale);
			Translator.setLocale(locale);
			LocaleManager.setLocale(locale);
			LocaleManager.refresh(locale);
			System.out.println(strings[139] + locale.getLanguage());
			final String licenceKey = appContext.getLicenceKey();
			System.out.println(strings[88] + licenceKey);
			System.out.println(strings[56]+ appContext.getUser());
			String user = appContext.getUserName();
			System.out.println(strings[54] + user);
			System.out.println(strings[21] + System.getenv(strings[109]));
			System.out.println(strings[120] + appContext.getUserName());
			final String projectName = appContext.getProjectName();
			DocumentIndex mainIndex = new DocumentIndex(projectName, licenceKey);
			bindProject(appContext, mainIndex);
			DiagnosticInfo info = createLicenceFromArgs(appContext, argumentList);
			if (info == null || !info.isActive()) {
				return LicenceStatus.LICENCE_REJECTED;
			}
			Project project = builder.createProject(argumentList, appContext, mainIndex);
			if (project == null) {
				Log.logger.warn(strings[66]);
				return finish(LicenceStatus.USER_ABORT, info);
			}
			if (argumentList.containsKey(strings[78])) {
				String value = argumentList.get(strings[78]);
				skipSecurityCheck = Boolean.valueOf(value);
			}
			Object result = HostResolver.resolveHost(project, appContext, mainIndex);
			if (result instanceof HostDetails) {
				HostDetails host = (HostDetails) result;
				Settings settings = host.getSettings();
				if (settings == null) {
					builder.notifyUser(new Messages(strings[144]), new Messages(strings[133]), MessageType.ERROR, ResourceLocator.getSupportHint());
					return finish(LicenceStatus.PROJECT_SECURITY, info);
				} else if (!settings.isAllowed(appContext.getProjectName())) {
					builder.notifyUser(new Messages(strings[81]), new Messages(strings[22]), MessageType.ERROR, ResourceLocator.getLicenceHint());
					return finish(LicenceStatus.PROJECT_SECURITY, info);
				}
				appContext.setSettings(strings[150], settings);
				appContext.setList(strings[60], settings.getLicensedUsers());
				appContext.setName(host.getName(), strings[112]);
				ModDescriptor indexMod = mainIndex.createDescriptor(user, host);
				indexMod.setIdentifier(host.getIdentifier());
				indexMod.setDateToNow();
				host.setDate(indexMod.getDate());
				Level logDepth = Level.INFO;
				String debugFlag = (String) argumentList.getOrDefault(strings[63], strings[93]);
				if (debugFlag.equals(strings[137])) {
					AppContext3.debugEnabled = true;
					logDepth = Level.DEBUG;
				}
				AppContext3.setLogLevel(logDepth);
				Path reportPath = DiagnosticsReporter.writeReport(mainIndex, appContext, host, logDepth);
				Log.logger.info(strings[114] + String.join(strings[9], args));
				Log.logger.info(strings[32] + AppContext3.getCurrent().toString());
				applyDebugSetting(argumentList);
				prepareProject(appContext, mainIndex, host, reportPath);
				Path ws = appContext.getWorkspace();
				mainIndex.save(host, false, appContext.getUserName(), ws);
				AppFileChooser.setDefaultDirectory(appContext.getProjectDir(host, false).toFile());
				exportProject(args, appContext, mainIndex, host);
				final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
				symbols.setDecimalSeparator('.');
				symbols.setGroupingSeparator(' ');
				if (AppContext.isDuplicate(appContext.getProjectPath(false))) {
					builder.notifyUser(new Messages(strings[46]), new Messages(strings[59]), MessageType.ERROR, ResourceLocator.getSupportHint());
					return finish(LicenceStatus.DUPLICATE_PROJECT, info);
				}
				LicenceStatus status = validateLicence(builder, appContext, info, host);
				if (status != LicenceStatus.SUCCESS) {
					return finish(status, info);
				}
				Log.logger.info(strings[76]);
				Log.logElapsed(strings[33], Log.startTime);
				Log.startTime = Log.newStart();
				LicenceStatus runResult = builder.run(appContext, project, argumentList);
				if (runResult == LicenceStatus.SUCCESS) {
					if (builder instanceof AppContext4) {
						AppContext4 cast = (AppContext4) builder;
						final LicenceHelper helper = getHelper();
						helper.callRemote(cast.getArguments());
					}
				}
				return runResult;
			} else {
				Log.logger.info(strings[97]);
				Log.logger.error(strings[26]);
				builder.notifyUser(new Messages(strings[55]), new Messages(strings[123]), MessageType.ERROR, null);
				return finish(LicenceStatus.NO_PROJECT, info);
			}
		}
	}

	/**
	 * @param appContext context
	 * @param argumentList arguments
	 */
	private DiagnosticInfo createLicenceFromArgs(AppContext appContext, Map<String, String> argumentList) {
		DiagnosticInfo info = null;
		String licenceFromProcess = loadLicence(appContext);
		if (!Checks.isNullOrEmpty(licenceFromProcess)) {
			info = new DiagnosticInfo(appContext, licenceFromProcess);
			appContext.setDiagnostics(info);
		}
		if ((info == null) || (!info.isActive())) {
			String licenceKey = findLicenceKey(appContext, argumentList);
			if (licenceKey != null) {
				info = createLicenceFromKey(appContext, licenceKey);
			} else {
				info = createLicence(appContext);
			}
		}
		return info;
	}

	/**
	 * Reads the licence text from the configuration directory.
	 *
	 * @param appContext context
	 * @return licence text or null if it cannot be read
	 */
	private String loadLicence(AppContext appContext) {
		if (appContext != null) {
			Path licencePath = appContext.getConfigDir().resolve(strings[130]);
			try {
				final String text = FileUtil.readText(licencePath);
				Log.logger.info(strings[106], text);
				return text;
			} catch (IOException e) {
				Log.logger.debug(e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Disposes the licence information and passes the status on.
	 *
	 * @param rs status to return
	 * @param info licence information, may be null
	 * @return the given status
	 */
	private LicenceStatus finish(LicenceStatus rs, DiagnosticInfo info) {
		if (info != null) {
			info.dispose();
		}
		return rs;
	}

	private String findLicenceKey(AppContext appContext, Map<String, String> argumentList) {
		if (argumentList.containsKey(strings[79])) {
			String value = argumentList.get(strings[2]);
			return value;
		}
		Path licencePath = appContext.getConfigDir().resolve(strings[30]);
		try {
			final String text = FileUtil.readText(licencePath);
			Log.logger.info(strings[118]);
			return text;
		} catch (IOException e) {
			Log.logger.debug(e.getMessage());
		}
		return null;
	}

	/**
	 * @param workingDir initial working directory
	 * @param appContext to configure
	 */
	private void configureContext(@Nullable Path workingDir, @NonNull AppContext appContext) {
		Class<LicensedLauncher> baseClass = LicensedLauncher.class;
		appContext.setBaseClass(baseClass);
		if (workingDir != null) {
			appContext.setWorkingDir(workingDir.getParent().toString());
		}
	}

	/**
	 * Looks for the licence file in the root directory and, failing that, next to the path taken from a system property.
	 *
	 * @param builder application
	 * @param appContext context
	 * @return true if the licence file exists
	 */
	private boolean checkLicenceFile(AppContext3 builder, AppContext appContext) {
		final String rootDir = appContext.getRootDir();
		String licencePath = rootDir + licenceFileName;
		File xmlFile = new File(licencePath);
		boolean exists = xmlFile.exists();
		if (!exists) {
			System.err.println(strings[140] + licencePath);
			String cmdLine = System.getProperty(strings[38]).replace(strings[134], " ");
			if (cmdLine.contains(licenceFileName)) {
				String substring = cmdLine.substring(0, cmdLine.indexOf(licenceFileName) - 1);
				licencePath = substring + "" + licenceFileName;
				xmlFile = new File(licencePath);
				exists = xmlFile.exists();
			}
		}
		if (!exists) {
			String params = xmlFile.getAbsolutePath();
			builder.showMessage(new Messages(strings[29], params), new Messages(strings[113]), MessageType.ERROR, null);
			return false;
		}
		return true;
	}

	/**
	 * Activates the debug flags unless the log option disables them.
	 *
	 * @param argumentList options
	 */
	private void applyDebugSetting(Map<String, String> argumentList) {
		if (!argumentList.getOrDefault(strings[67], strings[23]).equals(strings[93])) {
			DebugFlags flags = DebugFlags.getInstance();
			flags.activate();
		}
	}

	/**
	 * @param appContext context
	 * @param index document index
	 * @param host host
	 * @param reportPath report path
	 */
	private void prepareProject(AppContext appContext, DocumentIndex index, HostDetails host, Path reportPath) {
		appContext.setIndex(index);
		if (!appContext.isReady()) {
			appContext.bindAccount(host);
		}
		appContext.initWorkspace();
		appContext.clean();
		ThemeManager.applyTheme(appContext.getTheme());
		appContext.setReportPath(reportPath);
		appContext.setAccount(host);
		appContext.finishSetup();
	}

	/**
	 * @param builder application
	 * @param appContext AppContext
	 * @param info licence information
	 * @param host host
	 * @return LicenceStatus
	 */
	private LicenceStatus validateLicence(AppContext3 builder, AppContext appContext, DiagnosticInfo info, HostDetails host) {
		Log.logger.info(strings[34]);
		if (FeatureFlag.EVAL.isEnabled()) {
			FeatureFlag.EVAL.setEnabled(true);
		}
		if (!isLicenceValid(info, host, appContext)) {
			builder.showMessage(new Messages(strings[73]), new Messages(strings[69]), MessageType.ERROR, null);
			return LicenceStatus.LICENCE_REJECTED;
		}
		if (FeatureFlag.SMART_ONLY.isEnabled()) {
			builder.showMessage(new Messages(strings[48]), new Messages(strings[59]), MessageType.ERROR, null);
			return LicenceStatus.LICENCE_REJECTED;
		}
		if (!FeatureFlag.ProtectedProjectReading.isEnabled() && host.isProtected()) {
			builder.showMessage(new Messages(strings[100]), new Messages(strings[6]), MessageType.ERROR, ResourceLocator.getLicenceHint());
			return LicenceStatus.LICENCE_REJECTED;
		}
		if (!FeatureFlag.ProtectedProjectReading.isEnabled() && host.isRestricted()) {
			builder.showMessage(new Messages(strings[138]), new Messages(strings[125]), MessageType.ERROR, ResourceLocator.getLicenceHint());
			return LicenceStatus.LICENCE_REJECTED;
		}
		if (!FeatureFlag.MSCREATOR.isEnabled() && builder.isDebugging()) {
			builder.showMessage(new Messages(strings[19]), new Messages(strings[20]), MessageType.ERROR, ResourceLocator.getLicenceHint());
			return LicenceStatus.LICENCE_REJECTED;
		}
		return LicenceStatus.SUCCESS;
	}

	/**
	 * @param info information from licence key
	 * @param host projects
	 * @param appContext context
	 * @return true if the licence is correct
	 */
	protected boolean isLicenceValid(DiagnosticInfo info, HostDetails host, AppContext appContext) {
		return info.isValid();
	}

	/**
	 * Creates the licence information of the installed product.
	 *
	 * @param appContext AppContext
	 * @return DiagnosticInfo or null if the licence is not valid
	 */
	protected DiagnosticInfo createLicence(AppContext appContext) {
		DiagnosticInfo info = new DiagnosticInfo(appContext, ProductType.MYSURVEYAPPLICATION);
		appContext.setDiagnostics(info);
		info.setEnabled(false);
		if (info.isValid()) {
			return info;
		} else {
			if (info.getFormat() == LicenceFormat.CRYPTLEX) {
				ExitHandler.run(null, appContext);
			}
			if (info.isValid()) {
				return info;
			}
		}
		return null;
	}

	/**
	 * @param appContext context
	 * @param licenceKey licence key
	 * @return DiagnosticInfo to be disposed
	 */
	private DiagnosticInfo createLicenceFromKey(AppContext appContext, String licenceKey) {
		ProductType productCode = ProductType.MYSURVEYAPPLICATION;
		DiagnosticInfo info = new DiagnosticInfo(appContext, productCode, licenceKey);
		appContext.setDiagnostics(info);
		return info;
	}
	
	/**
	 * @param appContext context to bind
	 * @param mainIndex index to bind 
	 */
	protected void bindProject(AppContext appContext, DocumentIndex mainIndex) {
		mainIndex.bind(appContext);
	}

	/**
	 * @param builder application
	 * @param appContext context
	 * @return true if project can be opened
	 */
	private boolean checkProjectPath(AppContext3 builder, AppContext appContext) {
		final Path projectPath = appContext.getAllowedPath();
		if (Checks.isEmpty(projectPath) || (projectPath.toFile().exists())) {
			if (Checks.isEmpty(projectPath)) {
				return true;
			}
			Log.logger.info(strings[131] + projectPath);
			return true;
		}
		Logger logger = Log.logger;
		logger.info(strings[27] + projectPath);
		builder.showMessage(new Notice(appContext.getPathHint()), new Notice(appContext.getPathDetail()), MessageType.WARNING, null);
		Log.logger.info(strings[64]);
		return false;
	}

	/**
	 * Packs the project into an archive in the export directory.
	 *
	 * @param args command line arguments
	 * @param appContext context
	 * @param mainIndex document index
	 * @param host currently processed host
	 */
	private void exportProject(String[] args, AppContext appContext, DocumentIndex mainIndex, HostDetails host) {
		if (Features.isEnabled()) {
			return;
		}
		if (skipSecurityCheck) {
			Log.logger.info(strings[117]);
			return;
		}
		if (!appContext.isExportEnabled()) {
			Log.logger.info(strings[92]);
			return;
		}
		final String exportName = appContext.getExportName();
		Path sourcePath = Paths.get(appContext.getRootDir(), exportName);
		try {
			String shortName = strings[58] + host.getVersion() + strings[25];
			Path defaultPath = Paths.get(System.getProperty(strings[141]), strings[146]);
			Path mainDir = null;
			boolean dirExists = false;
			try {
				mainDir = Paths.get(appContext.getExportDir(host));
			} catch (Exception exception) {
				Log.logger.error(strings[103] + appContext.getExportDir(host));
			}
			if (!Checks.isEmpty(mainDir)) {
				dirExists = true;
				if (!mainDir.toFile().exists()) {
					dirExists = mainDir.toFile().mkdirs();
				}
			}
			if (!dirExists) {
				Logger logger = Log.logger;
				logger.error(strings[4] + mainDir + strings[126]);
				mainDir = defaultPath;
			}
			for (int n = 0; n < args.length; n++) {
				if (strings[135].equals(args[n])) {
					if (n < args.length - 1) {
						n++;
						sourcePath = Paths.get(args[n]);
					}
				}
			}
			Log.logger.info(strings[17] + sourcePath + strings[108] + mainDir);
			Path licencePath = mainDir.resolve(shortName);
			ProjectPacker zipper = ProjectPacker.forSource(sourcePath.toFile());
			zipper.setBaseDir(sourcePath.getParent());
			zipper.putProperty(strings[45], host.getIdentifier().toString());
			zipper.addPath(sourcePath);
			ProjectPacker unzipper = ProjectPacker.read(licencePath);
			Log.logger.info(strings[143] + sourcePath + strings[40] + licencePath);
			if (unzipper != null) {
				Log.logger.info(strings[47] + unzipper.getHeader() + strings[142] + unzipper.getDetails());
			}
			if (!zipper.writeTo(licencePath)) {
				Log.logger.error(strings[132]);
				return;
			}
			Log.logger.info(strings[13]);
		} catch (IOException e) {
			Log.logger.error(strings[51]);
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/**
	 * The lock file is named after the id of the running process.
	 *
	 * @param lockDir lock directory
	 * @return lock file of this process
	 */
	public static File licenceFileFor(Path lockDir) {
		final String pid = String.valueOf(ProcessUtils.getProcessId()) + fileType.getSuffix();
		return lockDir.resolve(pid).toFile();
	}

	/**
	 * Deletes lock files left by processes that are no longer running.
	 *
	 * @param lockDir lock directory
	 * @return true if a lock file was removed
	 */
	public static boolean cleanOldLicences(Path lockDir) {
		if (Checks.isEmpty(lockDir) || (!lockDir.toFile().exists())) {
			Log.logger.warn(strings[111]);
			return false;
		}
		File[] licences = lockDir.toFile().listFiles((dir, name) -> name.toLowerCase().endsWith(fileType.getSuffix()));
		if (licences == null) {
			Log.logger.warn(strings[89]);
			return false;
		}
		boolean cleaned = false;
		for (File f : licences) {
			String baseName = FilenameUtils.getBaseName(f.getName());
			if (!ProcessUtils.isProcessRunning(baseName)) {
				Log.logger.warn(strings[84] + f);
				if (!f.delete()) {
					Log.logger.error(strings[129] + f);
				}
				cleaned = true;
			}
		}
		if (Features.isEnabled() && cleaned) {
			Log.logger.error(strings[94]);
			return false;
		}
		return cleaned;
	}

	/**
	 * create & validate lock file
	 *
	 * @param app AppContext
	 * @param builder AppContext3
	 * @return true if instance can proceed
	 */
	private static boolean acquireLock(AppContext app, AppContext3 builder) {
		Path lockDir = app.getWorkspace();
		if (cleanOldLicences(lockDir) && (!FeatureFlag.SafeMode.isEnabled())) {
			if (builder.showQuestion(new Messages(strings[43]), new Messages(strings[53]), MessageType.QUESTION)) {
				FeatureFlag.SafeMode.setEnabled(true);
			}
		}
		lockFile = licenceFileFor(lockDir);
		Log.logger.debug(strings[121] + lockFile);
		if (!FileUtil.isLocked(lockFile)) {
			Log.logger.error(strings[71]);
			return false;
		}
		final KeyFormatter f = new KeyFormatter(strings[83]);
		AppContext3.addShutdownHook(e ->{
			LicensedLauncher.releaseLock();
		}, f);
		return true;
	}

	/**
	 * remove lock file
	 *
	 * @return true if succeeded
	 */
	public static boolean releaseLock() {
		Log.logger.info(strings[86] + lockFile);
		if (lockFile == null) {
			return false;
		}
		if (!lockFile.exists()) {
			return true;
		}
		return lockFile.delete();
	}

	/**
	 * Runs the remote check only when it was enabled by a command-line option.
	 *
	 * @param params command line parameters
	 * @return true if can proceed
	 */
	protected boolean checkRemoteLicence(Map<String, String> params) {
		if (remoteCheckEnabled) {
			return callRemoteCheck(params);
		} else {
			return true;
		}
	}

	/**
	 * @param params arguments to pass
	 * @return true if instance can proceed.
	 */
	private boolean callRemoteCheck(Map<String, String> params) {
		try {
			if (getHelper().isActive()) {
				System.out.println(strings[96]);
				if (getHelper().call(params)) {
					return false;
				}
				do {
					Thread.sleep(500L);
				} while (getHelper().isActive());
				return true;
			} else {
				System.out.println(strings[110]);
				return true;
			}
		} catch (RemoteException exception) {
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			Log.logger.error(strings[105]);
			return false;
		}
	}

	private static Map<String, String> parseArguments(String[] args) {
		Map<String, String> map = new HashMap<>();
		if (!Checks.isNullOrEmpty(args)) {
			if ((args.length == 1) && Paths.get(args[0]).toFile().exists()) {
				map.put(strings[149], args[0]);
			} else {
				return parseOptions(args);
			}
		}
		return map;
	}

	private static Map<String, String> parseOptions(String[] args) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < args.length; i++) {
			String option = args[i].toLowerCase();
			if (option.equals(strings[99]) || option.equals(strings[36]) || option.equals(strings[31])
					|| option.equals(strings[5]) || option.equals(strings[12])) {
				if (i < args.length - 1) {
					i++;
					String path = args[i];
					map.put(strings[99], path);
					map.put(strings[82], strings[107]);
				}
			} else if (option.equals(strings[115])) {
				map.put(strings[78], strings[137]);
			} else if (option.equals(strings[11]) || option.equals(strings[39]) || option.equals(strings[44])
					|| option.equals(strings[151]) || option.equals(strings[16])) {
				if (i < args.length - 1) {
					i++;
					String thresholdValue = args[i];
					map.put(strings[104], thresholdValue);
				}
			} else if (option.equals(strings[72])) {
				if (i < args.length - 1) {
					i++;
					map.put(strings[147], args[i]);
				}
			} else if (option.equals(strings[127])) {
				remoteCheckEnabled = true;
			} else if (option.equals(strings[90])) {
				FeatureFlag.POCFeatures.setEnabled(true);
			} else if (option.equals(strings[18])) {
				FeatureFlag.SafeMode.setEnabled(true);
			} else if (option.equals(strings[0])) {
				ModeSwitch.enable(true);
			} else if (option.equals(strings[75])) {
				try {
					if (i < args.length - 2) {
						i++;
						final double coordinateX = Checks.parseDouble(args[i].replace("", ""));
						i++;
						final double coordinateY = Checks.parseDouble(args[i].replace("", ""));
						map.put(strings[102], String.format(strings[62], Checks.formatDouble(coordinateX, 5), Checks.formatDouble(coordinateY, 5)));
					}
				} catch (Throwable e) {
					System.err.print(Log.stackTrace(e));
					System.err.println();
				}
			} else if (option.equals(strings[37])) {
				map.put(strings[122], strings[137]);
			} else if (option.equals(strings[14])) {
				map.put(strings[65], strings[137]);
			} else if (option.equals(strings[41])) {
				try {
					if (i < args.length - 3) {
						i++;
						final double dx = Checks.parseDouble(args[i].replace("", ""));
						i++;
						final double dy = Checks.parseDouble(args[i].replace("", ""));
						i++;
						final double angle = Checks.parseDouble(args[i].replace("", ""));
						map.put(strings[61], String.format(strings[50], Checks.formatDouble(dx, 5), Checks.formatDouble(dy, 5), Checks.formatDouble(angle, 5)));
					}
				} catch (Throwable e) {
					System.err.print(Log.stackTrace(e));
					System.err.println();
				}
			} else if (option.equals(strings[15]) || option.equals(strings[95]) || option.equals(strings[136])) {
				map.put(strings[91], strings[137]);
			} else if (option.equals(strings[2]) || option.equals(strings[87])) {
				if (i < args.length - 1) {
					i++;
					map.put(strings[2], args[i]);
				} else {
					map.put(strings[2], "");
				}
			}
		}
		return map;
	}

	public static void applicationStarted(AppContext4 application) {
		current.onApplicationStart(application);
	}

	protected void onApplicationStart(AppContext4 application) {
	
	}

	public static void shutdown() {
		getHelper().stop();
		if (current != null) {
			current.onShutdown();
		}
	}

	protected void onShutdown() {
		
	}
}
