package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Matrix4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FilenameUtils;

public class ExportTask {

    @NonNull
    public File outputFile;
    @Nullable
    public File outputDir;
    public Removable project;
    public Account options;
    @Deprecated
    public BiConsumer<Float, String> progressListener;
    public boolean encrypted;
    @Nullable
    public String note;
    public String version = Timestamps.newStamp();

    public String author;
    public String subject;
    public Date date;
    public String description;

    public boolean locked = false;
    @NonNull
    public Logger2 logger;

    public PathResolver context;
    private byte[] data;
    public boolean active;

    private boolean cancelled;

    @Nullable
    public Matrix4 report;

    private String logText;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    private static final String[] strings;

    // decodes the packed string table
    static {
        String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        outer:
        while (packedLength > 0) {
            int key = 45;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int part = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 93;
                            break;
                        case 1:
                            mask = 41;
                            break;
                        case 2:
                            mask = 96;
                            break;
                        case 3:
                            mask = 55;
                            break;
                        case 4:
                            mask = 116;
                            break;
                        case 5:
                            mask = 113;
                            break;
                        default:
                            mask = 107;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < length);
                String value = new String(chars).intern();
                switch (part) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\r';
                        offset = -1;
                        break;
                }
                key = 22;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                part = 0;
            }
        }
        strings = decoded;
    }

    public ExportTask() {
        this.logger = (Logger2) EventBus.createListener(null, strings[1], -1f);
        this.active = true;
    }

    public ExportTask(Removable project, PathResolver context,
                      File outputFile, File outputDir,
                      Account options, BiConsumer<Float, String> progressListener,
                      boolean encrypted, String note, String version, String author,
                      String subject, Date date, String description, boolean cancelled, Matrix4 report) {
        this();

        this.project = project;
        this.context = context;
        this.outputFile = Objects.requireNonNull(outputFile);
        this.outputDir = outputDir;
        this.options = options;
        this.progressListener = progressListener;
        this.encrypted = encrypted;
        this.note = note;
        this.version = version;
        this.author = author;
        this.subject = subject;
        this.date = date;
        this.description = description;
        this.setCancelled(cancelled);
        this.report = report;
    }

    public ExportTask(Removable project, byte[] data, PathResolver context,
                      File outputFile, File outputDir,
                      Account options, BiConsumer<Float, String> progressListener,
                      boolean encrypted, String note, String version, String subject,
                      Date date, String description, Matrix4 report) {
        this();

        this.project = project;
        this.data = data;
        this.context = context;
        this.outputFile = Objects.requireNonNull(outputFile);
        this.outputDir = outputDir;
        this.options = options;
        this.progressListener = progressListener;
        this.encrypted = encrypted;
        this.note = note;
        this.version = version;
        this.subject = subject;
        this.date = date;
        this.description = description;
        this.report = report;
    }

    public boolean run() {
        if (this.project instanceof EntryRef) {
            ((EntryRef) this.project).countChildren(new AtomicLong(), 1);
        }

        this.prepareLog();

        var future = this.runAsync();
        boolean isSuccess = false;
        try {
            isSuccess = future.get();

            if (isSuccess) {
                this.logger.info(strings[22]);
            } else {
                this.logger.info(strings[14]);
            }
        } catch (InterruptedException e) {
            this.logger.error(Arrays.toString(e.getStackTrace()));
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            this.logger.error(Log.describe(e));
        }
        return isSuccess;
    }

    private void prepareLog() {
        if (this.getLogText() != null) {
            // only prepare if null
            return;
        }
        this.setLogText(this.buildHeader());
        this.logReport();
    }

    public void logReport() {
        var attachedReport = this.options != null ? this.options.getReport(false) : null;
        if (attachedReport != null) {
            this.appendLogText(new StringBuilder(strings[2]).append(Presets.format(attachedReport)).append(strings[0]).toString());
        }

        if (this.report != null) {
            this.appendLogText(new StringBuilder(strings[11]).append(Presets.format(this.report)).append(strings[8]).toString());
        }
    }

    @NonNull
    private String buildHeader() {
        if (this.context == null) {
            this.context = PathResolver.getDefault();
        }
        var name = this.context.getName();
        var path = this.context.getPath();
        var date = PatternRunnerW.formatDate(this.date, strings[13]);

        var log = "";

        log += strings[16] + this.description + strings[20] + Timestamps.currentTime() + strings[8];
        log += strings[9] + Distribution.getInstance().getLabel() + strings[8];
        log += strings[30] + name + strings[8];
        log += strings[31] + this.subject + strings[8];
        log += strings[15] + path + strings[8];
        log += strings[6] + date + strings[8];

        if (this.options != null) {
            log += strings[24] + this.options.getAccountName() + strings[8];
            log += strings[21] + this.options.getDetails(true) + strings[8];
        }

        // item related
        log += strings[7] + this.project.getIdentifier() + strings[8];
        log += strings[10] + this.project.getTitle() + strings[8];
        Date now = new Date();
        var createdDate = this.project.getCreated();
        var created = createdDate != null ? createdDate : now;
        log += strings[28] + created.getTime() + strings[8];
        var modified = this.project.getModified() != null ? this.project.getModified() : now;
        log += strings[23] + modified.getTime() + strings[8];
        log += strings[12] + FeatureFlag.Sharing2All.isEnabled() + strings[8];
        log += strings[27] + (this.note != null ? this.note : "") + strings[8];
        log += strings[4] + this.version + strings[8];
        return log;
    }


    private CompletableFuture<Boolean> runAsync() {
        return CompletableFuture.supplyAsync(this::writeOutput);
    }

    private boolean writeOutput() {
        if (this.project == null) {
            return false;
        }
        var encryptionKey = AppContext3.getCurrent();

        if (this.progressListener == null) {
            this.progressListener = this.logger;
        }

        var pathType = ReportWriter.directoryType;
        var name = FilenameUtils.getBaseName(this.outputFile.getName());
        var ext = FilenameUtils.getExtension(this.outputFile.getName());
        if (Checks.isKnownExtension(ext)) {
            ReportWriter.extension.initialize();
        }

        var parent = this.outputFile.getParentFile();
        if (this.outputDir != null && !this.outputDir.getAbsolutePath().equals("")) {
            parent = this.outputDir;
        }

        var baseDir = new File(parent, name);
        DefaultPaths.createDirectory(baseDir.toPath(), false);

        if (this.data == null) {
            var setRoot = this.project instanceof Item2;
            String keystorePass = encryptionKey != null ? encryptionKey.getPassword() : "";
            this.data = Stash.export(this.project,
                    true,
                    setRoot,
                    keystorePass,
                    baseDir.toPath(),
                    name, pathType, this.version, this.author, encryptionKey,
                    this.encrypted,
                    this.progressListener,
                    this.locked,
                    this.isCancelled(),
                    false
            );
        } else {
            // data was supplied up front, write it as is
            try {
                var subItem = new File(baseDir, pathType.resolve(name, false));
                try (var out = new FileOutputStream(subItem)) {
                    out.write(this.data);
                }
            } catch (FileNotFoundException e) {
                this.logger.error(strings[5]);
                Log.logger.error(Log.describe(e));
            } catch (IOException e) {
                this.logger.error(strings[25]);
                Log.logger.error(Log.describe(e));
            }
        }

        if (this.data == null) {
            this.logger.error(strings[29]);
            Log.logger.error(strings[3]);
            return false;
        }
        return finishOutput(project,
                true,
                this.data,
                this.getLogText(),
                this.outputFile,
                baseDir,
                this.logger
         );
    }

    private static boolean finishOutput(@NonNull Removable project, boolean delete,
                                        byte[] data, String logText, @NonNull File outputFile,
                                        @NonNull File outputDir, @NonNull Logger2 logger) {
        var pathType = new FileNameMapper(FilenameUtils.getExtension(outputFile.getName()));
        if (Checks.isUnsupported(pathType)) {
            pathType = ReportWriter.extension;
        }
        boolean pathsOk = true;

        final var parent = outputFile.getParentFile();

        try {
            if (delete) {
                Path actionExecutable = Paths.get(strings[17]);
                HashMap deleteList = new HashMap<>();
                if (project instanceof Item2) {
                    ((Item2) project).exportTo(
                            deleteList, outputFile, outputDir.toPath(), actionExecutable
                    );
                } else if (project instanceof EntryRef) {
                    ((EntryRef) project).forEachChild(remote -> remote.exportTo(deleteList, outputFile, outputDir.toPath(), actionExecutable));
                }
            }

            if (project != null) {
                Stash.complete(project, outputDir);
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.error(strings[26]);
            }
            Log.logger.error(Log.describe(e));
            return false;
        }

        Boolean ok = ThreadRegistry.pack(
                outputDir.toPath().toAbsolutePath(),
                logText,
                pathType
        );

        // delete temp dir
        if (outputDir.exists()) {
            DefaultPaths.delete(outputDir.toPath(), true);
        }


        if (!ok) {
            if (logger != null) {
                logger.error(strings[19] + outputDir);
            }
            return false;
        }

        // move the packed result to the parent dir
        var targetWithPathType = new File(outputDir.getAbsolutePath() + pathType);
        if (targetWithPathType.exists()) {
            File destination = new File(parent, targetWithPathType.getName());

            try {
                Files.move(targetWithPathType.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                pathsOk = false;
                if (logger != null) {
                    logger.error(strings[18] + destination.toPath());
                }
                Log.logger.error(Log.describe(e));
            }
        }
        return pathsOk;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public void appendLogText(String appendix) {
        this.setLogText(new StringBuilder(String.valueOf(this.getLogText())).append(appendix).toString());
    }
}
