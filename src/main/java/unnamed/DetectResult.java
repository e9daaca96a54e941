package unnamed;

public class DetectResult extends ReportBase {



    private double amount;
    @Override
    public String describe() {
        String[] flags = ReportFlags.current();
        String result="";
        result += new Messages(strings[9]).toString() + "";

        switch (status) {
            case DETECT:
                result += new Messages(strings[8]).toString();
                if (flags == null) {
                    break;
                }
                // with flags set, the texturing part is appended too
            case TEXTURING:
                result += new Messages(strings[1]).toString();
                break;
            default:
                break;
        }

        String description = null;
        switch (phase) {
            case DONE_SUCCESS:
                description = result + new Messages(strings[7]).toString() + strings[4] + strings[0] + String.format(strings[13], amount) + strings[12];
                break;
            case DONE_FAIL:
                description = result + new Messages(strings[5]).toString() + "";
                break;
            case ONGOING:
                description = result + new Messages(strings[15]).toString();
                if (amount!=0) description+= strings[2] + strings[10] + String.format(strings[6], amount) +strings[11];
                if(extent>0) description += strings[14] + (int)extent + strings[3];
                break;
            default:
                break;
        }

        return description;
    }

    @Override
    public int getKind() {
        return 3;
    }


    public static void reportFailure(){
        DetectResult failure = new DetectResult();
        failure.setStatus(CheckType.DETECT);
        failure.setPhase(CheckState.DONE_FAIL);
        Dispatcher.dispatch(new Callback2(failure));
    }

    public static void reportSuccess(double amount){
        DetectResult success = new DetectResult();
        success.setStatus(CheckType.DETECT);
        success.setPhase(CheckState.DONE_SUCCESS);
        success.setAmount(amount);
        Dispatcher.dispatch(new Callback2(success));
    }


    private static final String[] strings;

    // decodes the string table
    static {

        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int index = -1;
        int key = 60;
        boolean firstPart = true;
        while (packedLength > 0) {
            index++;
            char[] data = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                data[pos] = (char) (data[pos] ^ (key ^ mask));
                pos++;
            } while (pos < data.length);
            decoded[count++] = new String(data).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (!firstPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0003';
            index = -1;
            key = 44;
            firstPart = false;
        }
        strings = decoded;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
