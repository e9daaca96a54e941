package unnamed;

public class DetectPropagReport extends ReportBase {

    private double amount;



    @Override
    public String describe() {
        String[] flags = ReportFlags.current();
        String result ="";
        //додаємо слова
        result += new Messages(strings[2]).toString();
        result += strings[8];
        switch (status){
            case DETECT:
                result += new Messages(strings[13]).toString() + " ";
                if (flags == null) {
                    break;
                }
                // with flags set, the following parts are appended too
            case PROPAG:
                result += new Messages(strings[5]).toString() + " ";
                if (flags == null) {
                    break;
                }
            case TEXTURING:
                result += new Messages(strings[10]).toString() + " ";
                break;
            default:
                break;
        }
        String description = null;
        switch (phase){
            case DONE_SUCCESS:
                description = result + " "+ new Messages(strings[6]).toString();
                if(status != CheckType.TEXTURING) description += strings[4]+ String.format(strings[1], amount) + strings[0];
                break;
            case DONE_FAIL:
                description = result + " " + new Messages(strings[3]).toString() + "";
                break;
            case ONGOING:
                description = result + " " + new Messages(strings[15]).toString();
                if(status != CheckType.TEXTURING) description += strings[14] + String.format(strings[9], amount) +strings[12];
                if(this.extent>0) description += strings[11]+(int)extent+strings[7];
                break;
            default:
                break;
        }
        return description;
    }

    @Override
    public int getKind() {
        return 2;
    }

    public void setAmount(double amount){
        this.amount = amount;
    }


    private static final String[] strings;

    // decodes the string table
    static {

        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int index = -1;
        int key = 48;
        boolean firstPart = true;
        while (packedLength > 0) {
            index++;
            char[] data = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 105;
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
            chunkLength = '\u0012';
            index = -1;
            key = 82;
            firstPart = false;
        }
        strings = decoded;
    }

}
