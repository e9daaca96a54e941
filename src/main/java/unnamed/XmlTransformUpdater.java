package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import geometry.Matrix2;
import geometry.Point3;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlTransformUpdater {
    private Path path;
    private static final String[] strings;

	public XmlTransformUpdater(Path path){
        this.path = path;
    }

    public boolean updateFromSource(Matrix4d config) {
        Matrix2 rotation = new Matrix2();
        config.get(rotation);
        Point3 translation = new Point3();
        config.get(translation);
        return writeTransform(rotation, translation);
    }

    public boolean writeTransform(Matrix2 rotation, Point3 position) {
        try {
            File file = this.path.toFile();
            FileHeader blockHeader = BlockFileIO.readBinaryBlockHeader(file);
            Document doc = BlockFileIO.getDOMDocument(BlockFileIO.openPayload(file, blockHeader));
            Element root;
            if (doc == null) {
                return false;
            }
            root = doc.getDocumentElement();
            root.normalize();
            Node node;
            List<Element> components = XmlUtil.toElementList(root.getElementsByTagName(strings[20]));

            if (Checks.isEmpty((Collection)components) == true) {
                components = new ArrayList<Element>(1);
                node = root.getElementsByTagName(strings[8]).item(0);
                if (node == null) {
                    throw new IOException(strings[15]);
                }
                node = ((Element)node).getElementsByTagName(strings[26]).item(0);
                if (node == null) {
                    throw new IOException(strings[2]);
                }
                node = XmlUtil.getOrCreateElement((Element)node, strings[7], "");
                components.add((Element)node);
            }
            Quat4f orientation = new Quat4f();
            orientation.set(rotation);
            for (Element element : components) {
                element.setAttribute(strings[25], strings[3]);
                node = element.getElementsByTagName(strings[13]).item(0);
                if (!(node instanceof Element)) {
                    node = XmlUtil.getOrCreateElement((Element)element, strings[21], "");
                }
                Element transform = (Element) node;
                transform.setTextContent("");
                transform.setAttribute(strings[5], strings[6]);
                Element q = XmlUtil.getOrCreateElement(transform, "", String.valueOf(orientation.x));
                q.setAttribute(strings[5], strings[9]);
                q = XmlUtil.getOrCreateElement(transform, "", String.valueOf(orientation.y));
                q.setAttribute(strings[5], strings[17]);
                q = XmlUtil.getOrCreateElement(transform, "", String.valueOf(orientation.z));
                q.setAttribute(strings[5], strings[17]);
                q = XmlUtil.getOrCreateElement(transform, "", String.valueOf(orientation.w));
                q.setAttribute(strings[5], strings[17]);

                node = element.getElementsByTagName(strings[16]).item(0);
                if (!(node instanceof Element)) {
                    node = XmlUtil.getOrCreateElement((Element)element, strings[22], "");
                }
                Element offset = (Element) node;
                offset.setAttribute(strings[5], strings[6]);
                offset.setTextContent("");
                q = XmlUtil.getOrCreateElement(offset, "", String.valueOf(position.x));
                q.setAttribute(strings[5], strings[17]);
                q = XmlUtil.getOrCreateElement(offset, "", String.valueOf(position.y));
                q.setAttribute(strings[5], strings[17]);
                q = XmlUtil.getOrCreateElement(offset, "", String.valueOf(position.z));
                q.setAttribute(strings[5], strings[17]);
            }
            root.normalize();
            try (BackupWriter backupWrapper = new BackupWriter(file, blockHeader.version, blockHeader.flags); CountingOutputStream countingWrapper = new CountingOutputStream(backupWrapper)) {
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer();
                transformer.setOutputProperty(strings[19], strings[4]);
                transformer.setOutputProperty(strings[0], strings[23]);
                transformer.setOutputProperty(strings[1], strings[24]);
                transformer.setOutputProperty(strings[18], strings[11]);
                transformer.setOutputProperty(strings[10], "");
                DOMSource source = new DOMSource((Node)root);
                StreamResult result = new StreamResult(countingWrapper);
                transformer.transform(source, result);
                blockHeader.byteCount = countingWrapper.getByteCount();
            }
            blockHeader.length = file.length();
            BlockFileIO.writeBinaryBlockHeader(file, blockHeader);
            return true;
        }
        catch (TransformerException e) {
            Log.logger.error(strings[14]);
            Log.logger.error(Log.stackTrace(e));
        }
        catch (IOException e) {
            Log.logger.error(strings[12]);
            Log.logger.error(Log.stackTrace(e));
        }
        return false;
    }

    // decodes the string table from two packed pools
    static {
        String[] table = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0006';
        int offset = -1;
        int seed = 40;
        boolean lastPool = false;
        while (packedLength > 0) {
            char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastPool) {
                break;
            }
            // the second pool uses another seed
            packed = "";
            packedLength = packed.length();
            partLength = '\u0004';
            offset = -1;
            seed = 57;
            lastPool = true;
        }
        strings = table;
    }
}
