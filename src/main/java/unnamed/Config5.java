package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Config5 {
   public static String primaryName;
   public static String secondaryName;
   private static final int initialDelay = 1;
   private static final ThreadFactory threadFactory;
   private final ScheduledExecutorService scheduler;
   @NonNull
   private final App2 context;
   @NonNull
   private final Map<String, WatchKey> watchKeys;
   private WatchService watchService;
   @Nullable
   private DocumentStore validator;
   @NonNull
   private final ValidationMode mode;
   private static volatile int[] modeOrdinals;
   private static volatile int[] stateOrdinals;
   private static volatile int[] statusOrdinals;
   private static final String[] stringTable;

   public Config5(@NonNull App2 app) {
      this.scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
      this.watchKeys = new HashMap<>();
      this.context = Objects.requireNonNull(app);
      Settings setting = (Settings) AppContext.getInstance().getSetting((Object) stringTable[7]);
      Object value = setting.getValue();
      String modeName = null;
      if (value != null) {
         modeName = value.toString();
      }

      if (modeName != null) {
         ValidationMode requested = ValidationMode.valueOf(modeName);
         switch (getModeOrdinals()[requested.ordinal()]) {
            case 1:
               this.mode = ValidationMode.DEFAULT;
               break;
            case 2:
               this.mode = ValidationMode.VALIDATION;
               this.validator = new DocumentStore(this, AppContext.getInstance(), setting, this.context);
               break;
            case 3:
               this.mode = ValidationMode.MANDATORYVALIDATION;
               this.validator = new DocumentStore(this, AppContext.getInstance(), setting, this.context);
               break;
            default:
               this.mode = requested;
               if (Logs.LOGGER != null) {
                  Logs.LOGGER.error((new StringBuilder(stringTable[3])).append(requested).toString());
               }
               break;
         }
      } else {
         this.mode = ValidationMode.DEFAULT;
      }

      try {
         this.watchService = FileSystems.getDefault().newWatchService();
         this.scheduler.scheduleAtFixedRate(this::scanWatchedFiles, 1L, 1L, TimeUnit.SECONDS);
      } catch (IOException e) {
         Logs.LOGGER.debug(Logs.describe(e));
      }
   }

   private void scanWatchedFiles() {
      try {
         if (this.watchKeys.isEmpty()) {
            return;
         }

         ConcurrentHashMap<String, WatchKey> snapshot = new ConcurrentHashMap<>(this.watchKeys);
         assert !snapshot.isEmpty();

         Set<File> changedFiles = new HashSet<>();
         for (Map.Entry<String, WatchKey> entry : snapshot.entrySet()) {
            WatchKey key = entry.getValue();
            for (WatchEvent<?> event : key.pollEvents()) {
               Object eventContext = event.context();
               if (eventContext instanceof Path path) {
                  Path resolved = ((Path) key.watchable()).resolve(path);
                  if (resolved.toString().toLowerCase().endsWith(stringTable[17])) {
                     changedFiles.add(resolved.toFile());
                  }
               }
            }
         }

         this.processChangedFiles(changedFiles);
      } catch (Exception e) {
         Logs.LOGGER.error(Logs.describe(e));
      }
   }

   public void processChangedFiles(Set<File> files) {
      ImportTable table = this.context.getImportTable();
      for (File file : files) {
         if (!file.canRead() && file.exists()) {
            Logs.LOGGER.error((new StringBuilder(stringTable[4])).append(file).toString());
            continue;
         }

         Document4 doc = table.updateEntry(file.toPath());
         if (doc != null) {
            this.dispatchRecord(doc, false);
            continue;
         }

         Logs.LOGGER.debug((new StringBuilder(stringTable[11])).append(file).append(stringTable[8]).toString());
      }
   }

   public boolean dispatchRecord(Document4 doc, boolean remote) {
      ImportTable table = this.context.getImportTable();
      switch (getStatusOrdinals()[doc.getItemStatus(remote).ordinal()]) {
         case 2:
            // new document
            if (doc.getState() != null && this.mode.isValidating()) {
               switch (getStateOrdinals()[doc.getState().ordinal()]) {
                  case 3:
                     if (this.validator != null && this.validator.canAct(doc)) {
                        if (this.validator.isValidationMode() && !this.validator.isOwnedBy(doc)) {
                           table.handleAction(doc, doc.getAction());
                           this.validator.askValidation(doc);
                           return true;
                        }

                        App2.getInstance().getActionManager().showMessage(new Object[] {
                              (new StringBuilder(stringTable[10])).append(doc.getName()).append(stringTable[14]).toString()});
                        return true;
                     }

                     return false;
                  case 4:
                     if (this.validator != null && this.validator.canAct(doc)) {
                        this.validator.requestRefusal(doc);
                        return true;
                     }

                     return false;
                  case 5:
                     if (this.validator != null && this.validator.canAct(doc)) {
                        this.validator.requestValidation(doc);
                        return true;
                     }

                     return false;
                  default:
                     Logs.LOGGER.error((new StringBuilder(stringTable[5])).append(doc.getDescription()).append(stringTable[2]).toString());
                     return false;
               }
            }

            if (doc.getOrigin() == AppContext.getInstance().getLocalOrigin()) {
               return false;
            }

            this.recordCreation(doc);
            return false;
         case 4:
            // outdated document
            if (doc.getState() != null && this.mode.isValidating()) {
               switch (getStateOrdinals()[doc.getState().ordinal()]) {
                  case 3:
                     if (this.validator.isValidationMode() && !this.validator.isOwnedBy(doc)) {
                        table.handleAction(doc, doc.getAction());
                        this.validator.askValidation(doc);
                        return true;
                     }

                     App2.getInstance().getActionManager().showMessage(new Object[] {
                           (new StringBuilder(stringTable[0])).append(doc.getName()).append(stringTable[12]).toString()});
                     return true;
                  case 4:
                     if (this.validator != null && this.validator.canAct(doc)) {
                        if (this.validator.isOwnedBy(doc)) {
                           this.validator.requestRefusal(doc);
                           return true;
                        }

                        ActionType2 type = ActionType2.REFUSAL_IS_SENT;
                        ActionManager manager = this.context.getActionManager();
                        ActionRecord record = manager.createRecord(type, doc);
                        record.setComment(stringTable[13]);
                        manager.addRecord(record);
                        this.context.getImportTable().addListener(doc, record);
                        return true;
                     }
                     break;
                  case 5:
                     if (this.validator != null && this.validator.isOwnedBy(doc)) {
                        this.validator.requestValidation(doc);
                        return true;
                     }
                     break;
                  default:
                     Logs.LOGGER.error((new StringBuilder(stringTable[16])).append(doc.getDescription()).append(stringTable[15]).toString());
                     return false;
               }
            } else {
               this.recordModification(doc);
            }

            return false;
         case 5:
            // deleted document
            {
               boolean deleted = false;
               if (doc.isShared() && !doc.isLocalOnly() || doc.getState() != null) {
                  if (this.validator != null) {
                     deleted = this.validator.canAct(doc);
                     // a refused document owned by the validator is not finalized
                     if (this.validator.isOwnedBy(doc) && doc.getState() == DocState.REFUSED) {
                        deleted = false;
                     }
                  } else {
                     deleted = true;
                  }
               }

               if (deleted) {
                  this.recordDeletion(doc);
               }

               return deleted;
            }
         default:
            return false;
      }
   }

   public void recordCreation(Document4 doc) {
      if (this.context != null) {
         ActionType2 type = ActionType2.CREATION;
         ActionManager manager = this.context.getActionManager();
         ActionRecord record = manager.createRecord(type, doc);
         manager.addRecord(record);
         this.context.getImportTable().addListener(doc, record);
         manager.commitRecord(record);
      }
   }

   public void recordModification(Document4 doc) {
      if (this.context != null) {
         ActionType2 type = ActionType2.MODIFICATION;
         ActionManager manager = this.context.getActionManager();
         ActionRecord record = manager.createRecord(type, doc);
         manager.addRecord(record);
         this.context.getImportTable().addListener(doc, record);
         manager.commitRecord(record);
      }
   }

   public void recordDeletion(Document4 doc) {
      if (this.context != null) {
         ActionType2 type = null;
         if (this.validator != null && doc.getState() != null) {
            if (doc.getState() == DocState.VALIDATED) {
               type = ActionType2.FINALIZE_VALIDATION;
            } else if (doc.getState() == DocState.REFUSED) {
               type = ActionType2.FINALIZE_REFUSAL;
            }
         } else {
            type = ActionType2.DELETION;
         }

         if (type != null) {
            ActionManager manager = this.context.getActionManager();
            ActionRecord record = manager.createRecord(type, doc);
            manager.addRecord(record);
            this.context.getImportTable().addListener(doc, record);
            manager.commitRecord(record);
         }
      }
   }

   public void setWatchedFile(String name, File path) {
      WatchKey oldKey = null;
      if (path != null) {
         if (!path.exists()) {
            return;
         }

         WatchKey newKey = this.registerDirectory(path);
         if (newKey != null) {
            oldKey = this.watchKeys.put(name, newKey);
         }
      } else {
         oldKey = this.watchKeys.remove(name);
      }

      this.cancelKey(oldKey);
   }

   private WatchKey registerDirectory(File dir) {
      WatchKey key = null;

      try {
         key = dir.toPath().register(this.watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
      } catch (IOException e) {
         if (Logs.LOGGER != null) {
            Logs.LOGGER.error((new StringBuilder(stringTable[6])).append(dir.toPath()).toString());
         }
      }

      return key;
   }

   private void cancelKey(WatchKey key) {
      if (key != null) {
         key.cancel();
      }
   }

   @Nullable
   public DocumentStore getValidator() {
      return this.validator;
   }

   public boolean hasValidator() {
      return this.validator != null;
   }

   public ValidationMode getMode() {
      return this.mode;
   }

   public void applyStatus(Document4 doc, boolean remote) {
      SharedFileStatus sharedStatus = this.getValidator();
      DocumentStatus status = DocumentStatus.NONE;
      if (remote && sharedStatus != null) {
         status = sharedStatus.getStatus(doc);
      }

      if (status == DocumentStatus.NONE) {
         switch (getStatusOrdinals()[doc.getItemStatus(remote).ordinal()]) {
            case 2:
            case 4:
               status = DocumentStatus.NEEDUPDATE;
               break;
            case 3:
               status = DocumentStatus.OK;
               break;
            default:
               status = DocumentStatus.NONE;
               break;
         }
      }

      Handler handler = doc.getHandler(remote);
      Bone bone = handler != null ? handler.getBone() : null;
      if (!remote && bone != null) {
         bone.setStatus(status, doc.getState() == null ? ProcessTypes.Subscriptions : ProcessTypes.ValidationProcess);
         bone.notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false);
      }
   }

   static int[] getModeOrdinals() {
      int[] cached = modeOrdinals;
      if (cached != null) {
         return cached;
      }

      int[] ordinals = new int[ValidationMode.values().length];

      try {
         ordinals[ValidationMode.DEFAULT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ValidationMode.MANDATORYVALIDATION.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ValidationMode.VALIDATION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      modeOrdinals = ordinals;
      return ordinals;
   }

   static int[] getStateOrdinals() {
      int[] cached = stateOrdinals;
      if (cached != null) {
         return cached;
      }

      int[] ordinals = new int[DocState.values().length];

      try {
         ordinals[DocState.ERROR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[DocState.PENDING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[DocState.REFUSED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[DocState.UDEFINED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[DocState.VALIDATED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      stateOrdinals = ordinals;
      return ordinals;
   }

   static int[] getStatusOrdinals() {
      int[] cached = statusOrdinals;
      if (cached != null) {
         return cached;
      }

      int[] ordinals = new int[ItemStatus.values().length];

      try {
         ordinals[ItemStatus.DELETED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ItemStatus.ERROR.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ItemStatus.NEW.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ItemStatus.OUTDATED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ItemStatus.UNDEFINED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[ItemStatus.UP_TO_DATE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      statusOrdinals = ordinals;
      return ordinals;
   }

   static {
      String[] decoded = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\n';
      int offset = -1;
      int key = 61;
      boolean lastBlock = false;

      // each chunk is prefixed by its length and xor-decoded with a rotating mask
      while (packedLength > 0) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mask = pos % 7 != 0 ? (pos % 7 != 1 ? (pos % 7 != 2 ? (pos % 7 != 3 ? (pos % 7 != 4 ? (pos % 7 != 5 ? 76 : 25) : 31) : 11) : 45) : 89) : 82;
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            ++pos;
         } while (pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         if (lastBlock) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '\u0004';
         offset = -1;
         key = 72;
         lastBlock = true;
      }

      stringTable = decoded;
      primaryName = stringTable[9];
      secondaryName = stringTable[18];
      threadFactory = (runnable) -> {
         Thread thread = new Thread(runnable);
         thread.setName(stringTable[1]);
         return thread;
      };
   }
}
