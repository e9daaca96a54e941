package unnamed;

import geometry.Matrix4;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Range;
import geometry.Vector3;

import annotations.NonNull;
import annotations.Translatable;

import tiling.PatternType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Quadrangle extends Origin {

    public static final int TYPE_ID=3501;

    private boolean stretched=true;
    private int subdivisions=1;
    private List<Point33> innerVertices=new ArrayList<>();
    private List<Point33> outerVertices=new ArrayList<>();
    private List<Point33> baseVertices=null;
    private Surface surface;
    private String label=null;
    private double edgeLength0=0.0;
    private double edgeLength1=0.0;

    private List<Point32> corners = null;
    private Camera plane=null;
    /**
     * Share of the largest extent of the vertices used as pick radius.
     */
    private static final float VERTEX_INSET = .15f;

    /**
     * Encoded string table, decoded once when the class is loaded.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[121];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int position = -1;
        int key = 43;
        boolean lastBlock = false;
        while (packedLength > 0) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // second block of the table
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001c';
            position = -1;
            key = 10;
            lastBlock = true;
        }
        strings = decoded;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public Quadrangle(AppContext3 appContext3,
                      Project project) {
        super(appContext3,
        		project);
    }

    public Quadrangle() {
        super();
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public void setContext(AppContext3 appContext,
            Project project) {
        super.setContext(appContext, project);
    }

    @Override
    public void applyDefinition(HelpInfo helpInfo) {
        super.applyDefinition(helpInfo);
        if(metadata==null){
            return;
        }

        String label=(String)metadata.get(strings[67]);
        if(getName()==null||getName().isEmpty()){
            setName(label, false);
        }
        this.label = label;
        if(baseFrame != null) {
            baseVertices=baseFrame.corners(  0,0,0,width ,height );

            surface= new PlaneSurface(baseVertices.get(0),baseVertices.get(1),baseVertices.get(2));

        }
    }

    /**
     * Reads the four corner points from the stored corner definition and
     * derives the edge lengths and the plane through them.
     */
    @Override
    public void resetCorners(){
        super.resetCorners();
        edgeLength0=0.0;
        edgeLength1=0.0;
        corners = null;
        plane=null;
        if(!hasCornerData()){
            return;
        }
        String cornerDefinition = (String)properties.get(strings[112]);
        corners = new ArrayList<>();
        String[] t=cornerDefinition.trim().split(" ");
        int index = 0;
        corners.add(new Point32(
                -Double.parseDouble(t[index ].trim()),
                Double.parseDouble(t[ index + 2 ].trim()),
                Double.parseDouble(t[ index + 1 ].trim()))
        );
        index += 3;
        corners.add(new Point32(
                -Double.parseDouble(t[index ].trim()),
                Double.parseDouble(t[ index + 2 ].trim()),
                Double.parseDouble(t[ index + 1 ].trim()))
        );
        index += 3;
        corners.add(new Point32(
                -Double.parseDouble(t[index ].trim()),
                Double.parseDouble(t[ index + 2 ].trim()),
                Double.parseDouble(t[ index + 1 ].trim()))
        );
        index += 3;
        corners.add(new Point32(
                -Double.parseDouble(t[index ].trim()),
                Double.parseDouble(t[ index + 2 ].trim()),
                Double.parseDouble(t[ index + 1 ].trim()))
        );

        edgeLength0=GeometryUtil.distance(corners.get(0),corners.get(1));
        edgeLength1=GeometryUtil.distance(corners.get(1),corners.get(2));


        plane=new Camera();
        Vector3 axis1=new Vector3(corners.get(1).x-corners.get(0).x,corners.get(1).y-corners.get(0).y,corners.get(1).z-corners.get(0).z);
        axis1.normalize();
        Vector3 axis2=new Vector3(corners.get(2).x-corners.get(1).x,corners.get(2).y-corners.get(1).y,corners.get(2).z-corners.get(1).z);
        axis2.normalize();

        Vector3 perp=(GeometryUtil.cross( axis1, axis2));
        perp=GeometryUtil.cross( perp,  axis1);
        plane.setAxes(axis1,
                perp,
                false,
                false);

        plane.setOrigin((Tuple3d) GeometryUtil.midpoint(
                new Point32(corners.get(0) ),
                new Point32(corners.get(2))));

    }


    @Override
    public Properties2 buildMetrics() {
        Properties2 metrics= new Properties2();

        addFrameMetrics(metrics,-1,getKind(),baseFrame,width,height,localFrame,coordinateSystem());
        if(localFrame != null) {
            localFrame.xAxis();
            localFrame.yAxis();
            Vector3 xAxis = localFrame.vectorToWorld(width, 0, 0);
            Vector3 yAxis = localFrame.vectorToWorld(0, height, 0);

            double xDistance= baseFrame.measure(xAxis.x, xAxis.y, xAxis.z);
            double yDistance= baseFrame.measure(yAxis.x, yAxis.y, yAxis.z);
            metrics.put( TitleKeyParser.buildKey(strings[80], -1, -1, false, false, false, false, false), Double.valueOf(xDistance));
            metrics.put( TitleKeyParser.buildKey(strings[30], -1, -1, false, false, false, false, false), Double.valueOf(yDistance));
        }

        if(strings[36].equals( getKind())) {

            Origin overlay = Settings3.pairedItem(this);
            if (overlay!=null && overlay instanceof Quadrangle && strings[36].equals( overlay.getKind())) {
                Quadrangle overlay_ = (Quadrangle) overlay;
                Properties2 overlayMetrics= PairMetrics.compute(baseFrame, overlay_.getBaseFrame(), localFrame, overlay_.frame(1), width, height, overlay_.getWidth(), overlay_.getHeight(), coordinateSystem());
                if(overlayMetrics!=null){
                    metrics.putAll(overlayMetrics);
                }
            }
        }
        return metrics;
    }

    /**
     * @return 1 when usable, 0 when the size does not fit the measured edges,
     *         -1 when incomplete
     */
    @Override
    public int completionState() {

        if(!hasViewpoint() )
        {
            if(calibrationMode()==0){
                return 1;
            }
            return -1;
        }

        if(!Checks.sizesMatch(width,height, edgeLength0, edgeLength1, Settings3.sizeTolerance,null)){
            return 0;
        }

       return 1;

    }




    /**
     * Fits this quadrangle to the corners of the given frame, using the
     * rotation of those corners that lies closest to the base vertices.
     */
    @Override
    public void fitTo(Camera camera, double x, double y){
        if(baseVertices.size()!=4){
            return;
        }
        double sizeX = getWidth();
        double sizeY = getHeight();
        List<Point33> tv = camera.corners(0.0,0.0,0.0,
                sizeX,sizeY);
        int target;

        if(sizeX==sizeY){
            double[] fit=new double[4];
            for (int start=0; start<4; start++) {
                fit[start]=0;
                for (int index=0; index<4; index++) {
                    double distance= GeometryUtil.floatDistance(tv.get(((index+start)%4)),baseVertices.get(index));

                    fit[start]+= distance*distance;
                }
                fit[start]/=4;
            }
            target=0;
            double minValue = fit[target];
            for (int start=1; start<4; start++) {
                if(fit[start]<minValue){
                    target=start;
                    minValue=fit[start];
                }
            }
        }
        else{
            double[] fit=new double[2];
            for (int start=0; start<2; start++) {
                fit[start]=0;
                for (int index=0; index<4; index++) {
                    double distance= GeometryUtil.floatDistance(tv.get(((index+start*2)%4)),baseVertices.get(index));
                    fit[start]+= distance*distance;
                }
                fit[start]/=4;
            }
            target=0;
            if(fit[1]<fit[0]) {
                target=2;
            }
        }
        points=new ArrayList<>();
        for (int index=0; index<4; index++) {
            points.add(tv.get((index+target)%4));
        }
        subdivisions=1;
        rebuild();
        status = placedStatus;
        placed = true;
        setModified(true);
    }



    @Override
    public List<Point33> getBaseVertices() {
        return baseVertices;
    }

    @Override
    public List<Point33> getPoints() {
        return points;
    }

    @Override
    public boolean canEdit(FilterSettings filterSettings, Viewport viewport){
        if(isLocked()){
            return false;
        }
        return true;
    }


    @Override
    public  boolean handleDrag(FilterSettings filterSettings, Viewport viewport, MapEvent mapEvent,
                         int moveButton, int dragCount, Point32 mouseDownPoint,
                         boolean flag1, Document2 doc) {
        boolean toReturn=false;
        ViewMode mode=new ViewMode(viewport);
        int viewType=mode.type;
        Camera camera=mode.hasFrame()?mode.frameFor(this):localFrame;
        ProjectionPair mousePair=new ProjectionPair(viewport,
                new Range(moveButton,dragCount),
                new Range(mapEvent.x,mapEvent.y),
                coordinateSystem()
        );

        Point32 mouseStart=mousePair.getStart();
        Point32 mouseEnd=mousePair.getEnd();

        List<Point33> selectedQuads=points;
        if((filterSettings!=null?filterSettings.getAnchor():null)==null){return toReturn;}


        Point32 mouseStart_=camera.toLocal( mouseStart);

        Point32 mouseEnd_=camera.toLocal(mouseEnd);


        Vector3 wNormal=camera.vectorToWorld(mouseEnd_.x-mouseStart_.x,mouseEnd_.y-mouseStart_.y,0);


        boolean strg;
        switch (viewType){
            case 2:
                strg=
                        drag(filterSettings,camera,mouseStart,mouseEnd,false)
                ;
                break;
            default:
                strg=
                        drag(filterSettings,camera,mouseStart,mouseEnd, filterSettings.options!=null&&filterSettings.options.snapToGrid)
                ;
                break;
        }
        if (strg){
            notifyChanged();
            resetCache();
            rebuild();
            toReturn=true;

        }

        return toReturn;
    }



    @Override
    public void rebuild(){
        super.rebuild();
        innerVertices.clear();
        outerVertices.clear();
        localFrame=null;
        double layerThickness=getLayerThickness();
        if(points==null||points.size()<=3){
            return;
        }
        List<Point33> selectedCorners = new ArrayList<>();
        selectedCorners.add(vertex(0));
        selectedCorners.add(vertex(1));
        selectedCorners.add(vertex(2));

        Vector3 normalVector=PolygonCenter.normal(selectedCorners);
        Point3 inwardNormal=null;
        if(normalVector!=null){
            inwardNormal= new Point3(normalVector);
        }
        if (GeometryUtil.dot(inwardNormal,
                baseFrame.zAxis())<0) {
            inwardNormal.negate();
        }

        Point3 perp0=GeometryUtil.direction(vertex(0),vertex(1));
        Point3 perp1=GeometryUtil.direction(vertex(1),vertex(2));
        double marginThickness= layerThickness*subdivisions;


        for (int index=0; index<4; index++){
            innerVertices.add(
                    new Point33((float)(vertex(index).x-marginThickness*inwardNormal.x),
                            (float)(vertex(index).y-marginThickness*inwardNormal.y),
                            (float)(vertex(index).z-marginThickness*inwardNormal.z))
            );
        }

        for (int index=0; index<4; index++){
            outerVertices.add(
                    new Point33(vertex(index).x,vertex(index).y,vertex(index).z) );
        }

        localFrame=null;
        if(perp0!=null&&perp1!=null){
            Point3 perpOther0=baseFrame.xAxis();
            Point3 perpOther1=baseFrame.yAxis();

            if (GeometryUtil.dot(perp0,
                    perpOther0)<0 ||GeometryUtil.dot(perp1,
                    perpOther1)<0){
                perp0.negate();
                perp1.negate();

            }
            localFrame= new Camera();
            localFrame.setAxisVectors(perp0,perp1,false,false);
            localFrame.setOriginFloat( (Tuple3f) GeometryUtil.floatMidpoint( vertex(0),vertex(2)) );
        }
        double minX=Double.POSITIVE_INFINITY, minY=Double.POSITIVE_INFINITY,minZ=Double.POSITIVE_INFINITY;
        double maxX=Double.NEGATIVE_INFINITY,maxY=Double.NEGATIVE_INFINITY,maxZ=Double.NEGATIVE_INFINITY;
        for (Point33 vertex:
             points) {
            Point33 v_=localFrame.toLocalPoint(vertex);
            if(v_.x<minX){
                minX=v_.x;
            }
            if(v_.y<minY){
                minY=v_.y;
            }
            if(v_.z<minZ){
                minZ=v_.z;
            }

            if(v_.x>maxX){
                maxX=v_.x;
            }
            if(v_.y>maxY){
                maxY=v_.y;
            }
            if(v_.z>maxZ){
                maxZ=v_.z;
            }
        }
        pickRadius=VERTEX_INSET*(float)Math.max(maxX-minX,Math.max(maxY-minY,maxZ-minZ));
        updateSelectionBounds();


    }

    @Override
    public void buildScene(BranchGroup sceneRoot,
                  Viewport viewport,
                  RenderContext context) {
        addToScene(sceneRoot, viewport, Settings3.showGuides, true, true,true,false,false, true);
        addLabels(sceneRoot, viewport);
    }

    private boolean addToScene(BranchGroup branchGROUP, Viewport viewport,
                               boolean drawComplete, boolean drawout, boolean drawextremities,
                               boolean arReset,
                               boolean jogl, boolean isAPI, boolean drawArrows) {
        boolean drawStickYCamera = jogl? false:isSelected();
        boolean drawStickXCamera =  jogl? false: isHighlighted();
        String colorSpec = isAPI ? "" : (viewport == null ? "" : styleFor(viewport.getId()));
        return addGeometry(branchGROUP, baseFrame,localFrame,
                width,height,thickness,
                width,height,thickness,
                viewport, drawComplete, drawout, drawextremities, arReset, getMaterial(), colorSpec, drawArrows, drawStickYCamera, drawStickXCamera,getRenderMode(true),
        getColor(),getSelectedVertex(),getKind(),subdivisions);
    }

    /**
     * Corner of the local frame: 0 at (-1/2,-1/2), 1 at (1/2,-1/2),
     * 2 at (1/2,1/2), 3 at (-1/2,1/2) of the size.
     *
     * @param index corner index
     * @return the corner, or null without a local frame or for another index
     */
    private Point32 corner(int index){
        if(localFrame==null){
            return null;
        }
        if(index ==0){
            return localFrame.toWorld( -0.5*width , -0.5*height ,                                                        0);
        }
        if(index ==1){
            return localFrame.toWorld( 0.5*width , -0.5*height ,                                                        0);
        }
        if(index ==2){
            return localFrame.toWorld( 0.5*width , 0.5*height ,                                                        0);
        }
        if(index ==3){
            return localFrame.toWorld( -0.5*width , 0.5*height ,                                                        0);
        }
        return null;

    }

    @Override
    public void buildOverlay(BranchGroup n,
                  Viewport viewport,
                  int v_ ,
                  int dragCount ) {
        super.buildOverlay(n, viewport, v_ , dragCount);


        if(viewport==null){
            return;
        }

        String type=strings[107];
        if(getRenderMode(true)==1){
            type= strings[110];
        }
        boolean sC= isSelected();
        boolean sB= isHighlighted();
        String elpColor=styleFor(viewport.getId());
        Parser.addOutline(n,points,
                getColor(), type,
                true,false,
                0,false,
                viewport,sC,sB,elpColor
        );

        if(baseVertices!=null && Settings3.showGuides){
            String inlineStyle = strings[17];
            boolean textureTransparency = false;
            if(sC ||sB ){
                inlineStyle=strings[88];
                textureTransparency=true;
            }
            Parser.addOutline(n,baseVertices,getColor(),
                    inlineStyle,
                    true,false,0,textureTransparency,
                    viewport,
                    sC,sB,
                    elpColor
            );


            double length = 0.3*Math.min(getWidth(), getHeight());

            addPivot(n, viewport, baseFrame, length, subdivisions, strings[2], getColor(), sC, sB, styleFor(viewport.getId()));
        }
        addLabels(n,viewport);

    }


    @Override
    @Deprecated
    public void paintAt(Viewport viewport, Graphics2D g,
            int translation_w,int translation_h
    ) {

    }


    @Override
    public void paint(Viewport viewport, Graphics2D g) {
        App2 app=App2.getInstance();
        Color vertexColor = Viewport.stateColor(SelectionState.SELECTED_VERTEX, "", getColor(), null, viewport);
        FilterSettings filter=FilterSettings.current();
        List<Point32> points = toWorldPoints(this.points);

        if(CollectionUtil.isEmpty(points)||baseFrame==null){
            paintLabel(viewport, g);
            return;
        }


        ViewMode mode=new ViewMode(viewport);
        int type=mode.type;
        int axis0=mode.firstAxis;
        int axis1=mode.secondAxis;


        if(mode.hasFrame()){
           for (int index=0; index<points.size(); index++ ){
                Environment.drawVertex(points.get(index),index!=getSelectedVertex()?6 :12, viewport,g, getColor(),vertexColor,true,true,index!=getSelectedVertex()?AppearanceCache.ALPHA_HALF :AppearanceCache.ALPHA_LOW);
            }

            switch (type) {

                case 1:
                    if(filter.hideGuides){break;}

                    if(strings[36].equals( getKind())){
                        Environment.drawLine(points.get(0),points.get(1),0.01,Color.white,viewport,g);
                    }else {
                        for (int index=0; index<points.size(); index++){
                            if(index<points.size()-1
                                    ||points.size()==4){
                                Environment.drawLine(points.get(index), points.get((index+1)%
                                        this.points.size()),
                                        0.01,Color.white,viewport,g);
                            }
                        }
                    }

                    if(getHoveredCorner()!=-1 ){
                        Environment.drawMarker(cornerPosition( getHoveredCorner() ),null,app.markerSize(),
                                colorFor(SelectionState.SELECTED),viewport,g
                        );
                    }
                    if(   baseFrame==null||!Settings3.showGuides){break;
                    }

                    for (int index=0; index<this.points.size(); index++){
                        if(!strings[36].equals( getKind())||index==0||index==1){
                            Point32 corner=corner(index);

                            Point33 baseVertex=baseVertices.get(index);

                            Point32 corner_=baseFrame.toLocal(corner);
                            Point32 vertex2=baseFrame.toWorld( corner_.x,corner_.y,0 );

                            drawArrow(new Point33(vertex2),
                                    baseVertex, baseFrame, viewport, g,
                                    Color.cyan
                            );
                        }
                    }

                    if(
                            baseVertices==null||
                                    !placed|| this.points.size( )<=2|| strings[36].equals( getKind())){
                        break;
                    }

                    Point33 selfReflection= GeometryUtil.floatMidpoint( this.points.get(0),
                            this.points.get(2));


                    Point33 p1__=GeometryUtil.floatMidpoint( baseVertices.get(0),
                            baseVertices.get(2));


                    Point32 b1_=baseFrame.toLocal(new Point32(selfReflection));
                    Point32 uncut=baseFrame.toWorld(
                            b1_.x,b1_.y,0
                    );
                    drawArrow(new Point33(uncut),
                            p1__, baseFrame, viewport, g,
                            Color.cyan
                    );
                    break;
                case 2:

                    if (filter.hideGuides ||baseFrame==null){break;
                    }
                    if(!Settings3.showGuides){break;
                    }

                    Orientation orientation= Orientation.of(localFrame, baseFrame, width, height);
                    if (Orientation.isValid(orientation)){
                        double minX=orientation.min().x,minY=orientation.min().y,minZ=orientation.min().z;
                        double maxX=orientation.max().x, maxY=orientation.max().y, maxZ=orientation.max().z;


                        if(!strings[36].equals( getKind())){
                            Point32 bottom0=baseFrame.toWorld( minX,minY,minZ );
                            Point32 top0=baseFrame.toWorld( minX,minY,maxZ );
                            drawArrow(new Point33(bottom0),
                                    new Point33(top0),baseFrame, viewport,g,Color.cyan);
                            Point32 bottom1=baseFrame.toWorld( minX,maxY,          minZ          );
                            Point32 top1=baseFrame.toWorld( minX,maxY,          maxZ          );
                            drawArrow(new Point33(bottom1),
                                    new Point33(top1),baseFrame, viewport,g,Color.cyan);
                            Point32 bottom2=baseFrame.toWorld( maxX,maxY,minZ
                            );
                            Point32 top2=baseFrame.toWorld( maxX,maxY,maxZ
                            );
                            drawArrow(new Point33(bottom2),
                                    new Point33(top2),baseFrame, viewport,g,Color.cyan);
                            Point32 bottom3=baseFrame.toWorld( maxX,minY,minZ
                            );
                            Point32 top3=baseFrame.toWorld( maxX,minY,maxZ
                            );
                            drawArrow(new Point33(bottom3),
                                    new Point33(top3),baseFrame, viewport,g,Color.cyan);
                        }else {
                            Point32 bottom0=baseFrame.toWorld( minX,minY,minZ );
                            Point32 top0=baseFrame.toWorld( minX,minY,maxZ );
                            drawArrow(new Point33(bottom0),
                                    new Point33(       top0),baseFrame, viewport,g,Color.cyan);
                            Point32 bottom2=baseFrame.toWorld( maxX,maxY,          minZ          );
                            Point32 top2=baseFrame.toWorld( maxX,maxY,          maxZ          );
                            drawArrow(new Point33(bottom2),
                                    new Point33(top2),baseFrame, viewport,g,Color.cyan);
                        }

                    }

                    break;
            }
            paintLabel(viewport, g);

            return;
        }


        if(isSelected()
                &&getSelectionCount()>1){
            for (int index=0; index<points.size(); index++){
                Environment.drawVertex(points.get(index),index!=getSelectedVertex()?6 :12, viewport,g,getColor(),vertexColor,true,true,index!=getSelectedVertex()?AppearanceCache.ALPHA_HALF :AppearanceCache.ALPHA_LOW);

                if(!filter.hideGuides&& (index<points.size()-1|| points.size()==4) ){
                    Environment.drawLine(points.get(index),  points.get((index+1)%this.points.size()),0.01,Color.white,viewport,g);
                }
            }
            if(!filter.hideGuides
                    &&getHoveredCorner()!=-1){
                Environment.drawMarker(cornerPosition( getHoveredCorner() ),null,app.markerSize(),
                        colorFor(SelectionState.SELECTED),viewport,g
                );
            }
        }


        paintLabel(viewport, g);
    }


    @Override
    public List<String> saveLines() {
        List<String> outLines=super.saveLines();
        outLines.add(strings[25]+subdivisions );
        outLines.add(strings[73]+( stretched?"" :"") );
        return outLines;
    }

    @Override
    public void loadLines(List<String> lines,  ProgressReporter pLR){
        super.loadLines(lines,pLR);
        stretched=true;

        Iterator<String> iterator = lines.iterator();
        while(iterator.hasNext()){
            String line = iterator.next();
            String[] parts=line.split(strings[55]);
            String keyString=parts[0];
            String value;
            if(   parts.length==2){
                value=parts[1];
            }else{
                value="";
            }
            if(keyString.equals(strings[45])){
                subdivisions=Integer.parseInt(value.trim());
            }else if(keyString.equals(strings[85])){
                stretched=value.trim().equals("");
                subdivisions=Integer.parseInt(value.trim());
            }
        }

        applyDefinition((HelpInfo)null);

        rebuild();
        resetCorners();

    }

    @Override
    public double distanceTo(double x, double y, double z) {
        return placed ? super.distanceTo(x, y, z) : surface != null && surface.isValid() ? surface.distance(x, y, z) : Double.POSITIVE_INFINITY;
    }

    @Override
    public Orientation getBounds() {
        if (placed && !CollectionUtil.isEmpty(points)) {
            return BoundsBuilder.fromPoints(points);
        }
        return BoundsBuilder.fromPoints(baseVertices);
    }

    @Override
    public List<Point32> snapPoints(Point32 reference) {
        if (placed) {
            return super.snapPoints(reference);
        }
        List<Point32> snapPoints = new ArrayList<>();
        for (Point33 baseVertex : baseVertices) {
            snapPoints.add(new Point32(baseVertex));
        }
        return snapPoints;
    }

    @Override
    public boolean intersects(Orientation bounds) {
        return placed ? super.intersects(bounds) : surface != null && surface.isValid() ? surface.intersects(bounds) : false;
    }

    @Override
    public String getName() {
        return CollectionUtil.isEmpty(names) ? label != null ? label : "" : names[0];
    }

    @Override
    public int validate() {
        int[] fieldKeys = {29, 53, 93, 68, 18, 15, 50, 35, 65, 96};
        for (int fieldKey : fieldKeys) {
            int state = checkField(TitleKeyParser.lookup(strings[fieldKey]));
            if (state != 1) {
                return state;
            }
        }
        return 1;
    }

    @Override
    @Translatable
    public String getIconKey() {
        String kind = getKind();
        if (kind.equals(strings[19])) {
            return strings[77];
        }
        if (kind.equals(strings[106])) {
            return strings[39];
        }
        return super.getIconKey();
    }

    @Override
    @Translatable
    public String getTypeLabel() {
        String kind = getKind();
        if (kind.equals(strings[36])) {
            return I18n.format(strings[92], new Object[0]);
        }
        if (kind.equals(strings[54])) {
            return I18n.format(strings[114], new Object[0]);
        }
        return I18n.format(strings[11], new Object[0]);
    }

    @Override
    public Properties2 tileProperties(String key, Properties2 defaults) {
        Properties2 result = super.tileProperties(key, defaults);
        TileSettings tiles = (TileSettings) result.get(strings[40]);
        if (getKind().equals(strings[36])) {
            tiles.setScaleX(Settings3.pairScaleX);
            tiles.setScaleY(Settings3.pairScaleY);
            tiles.setOffsetX(Settings3.pairOffsetX);
            tiles.setOffsetY(Settings3.pairOffsetY);
            tiles.paired = true;
            tiles.tiled = false;
            tiles.layerCount = 2;
            tiles.pattern = PatternType.STANDARD;
            tiles.locked = true;
            tiles.edgeVisible = bordersEnabled() ? Settings3.pairEdgeVisible : false;
            tiles.edgeWidth = Settings3.pairEdgeWidth;
            tiles.edgeColor = Settings3.pairEdgeColor;
            tiles.edgeStyle = Settings3.pairEdgeStyle;
            return result;
        }
        tiles.setOffsetX(Settings3.offsetX);
        tiles.setOffsetY(Settings3.offsetY);
        tiles.setScaleX(Settings3.scaleX);
        tiles.setScaleY(Settings3.scaleY);
        String groupName = (String) getAttribute(strings[89]);
        if (groupName != null) {
            List<?> group = Settings3.group(groupName);
            if (group != null) {
                // scale the tiles over the whole group when all members share this base frame
                boolean allAligned = true;
                Camera frame = this.baseFrame;
                Orientation bounds = new Orientation(frame);
                for (Object entry : group) {
                    Origin item = (Origin) entry;
                    if (!(item instanceof Quadrangle)) {
                        allAligned = false;
                        break;
                    }
                    if (item != this && !((Quadrangle) item).getBaseFrame().isAligned(frame, Settings3.angleTolerance, 0.05)) {
                        allAligned = false;
                        break;
                    }
                    bounds.addAll(((Quadrangle) item).getBaseVertices());
                }
                if (allAligned && bounds.hasPoints()) {
                    double groupWidth = 2.0 * bounds.halfWidth();
                    double groupHeight = 2.0 * bounds.halfHeight();
                    tiles.setScaleX(Math.max(groupWidth / width, Settings3.scaleX));
                    tiles.setScaleY(Math.max(groupHeight / height, Settings3.scaleY));
                }
            }
        }
        tiles.rotation = 0.0;
        tiles.paired = false;
        tiles.tiled = true;
        tiles.layerCount = 3;
        tiles.pattern = PatternType.STANDARD;
        tiles.edgeVisible = bordersEnabled() ? Settings3.edgeVisible : false;
        tiles.edgeWidth = Settings3.edgeWidth;
        tiles.edgeColor = Settings3.edgeColor;
        tiles.edgeStyle = Settings3.edgeStyle;
        return result;
    }

    @Override
    public boolean fitToView() {
        if (baseVertices.size() != 4) {
            return false;
        }
        Camera camera = getViewFrame();
        if (camera == null) {
            return false;
        }
        double sizeX = getWidth();
        double sizeY = getHeight();
        List<Point33> tv = camera.corners(0.0, 0.0, 0.0, getWidth(), getHeight());
        int target;
        if (sizeX == sizeY) {
            double[] fit = new double[4];
            for (int start = 0; start < 4; start++) {
                fit[start] = 0;
                for (int index = 0; index < 4; index++) {
                    double distance = GeometryUtil.floatDistance(tv.get((index + start) % 4), baseVertices.get(index));
                    fit[start] += distance * distance;
                }
                fit[start] /= 4;
            }
            target = 0;
            double minValue = fit[target];
            for (int start = 1; start < 4; start++) {
                if (fit[start] < minValue) {
                    target = start;
                    minValue = fit[start];
                }
            }
        } else {
            double[] fit = new double[2];
            for (int start = 0; start < 2; start++) {
                fit[start] = 0;
                for (int index = 0; index < 4; index++) {
                    double distance = GeometryUtil.floatDistance(tv.get((index + 2 * start) % 4), baseVertices.get(index));
                    fit[start] += distance * distance;
                }
                fit[start] /= 4;
            }
            target = 0;
            if (fit[1] < fit[0]) {
                target = 2;
            }
        }
        points = new ArrayList<>();
        for (int index = 0; index < 4; index++) {
            points.add(tv.get((index + target) % 4));
        }
        subdivisions = 1;
        placed = true;
        rebuild();
        status = placedStatus;
        setModified(true);
        return true;
    }

    @Override
    public int pickVertex(int x, int y, Viewport viewport, Point32 point, double tolerance) {
        if (CollectionUtil.isEmpty(points)) {
            return -1;
        }
        return Picking.pickVertex(x, y, toWorldPoints(points), null, true, viewport, tolerance);
    }

    @Override
    public int pickEdge(int x, int y, Viewport viewport, Point32 point, double tolerance) {
        if (CollectionUtil.isEmpty(points)) {
            return -1;
        }
        return Picking.pickEdge(x, y, toWorldPoints(points), null, viewport, tolerance);
    }

    @Override
    public Properties2 snapshot() {
        Properties2 state = super.snapshot();
        if (points == null) {
            return state;
        }
        List<Point33> copies = new ArrayList<>();
        for (int index = 0; index < points.size(); index++) {
            copies.add(new Point33(vertex(index)));
        }
        state.put(strings[104], copies);
        return state;
    }

    @Override
    public void applyTransform(TransformState state, Matrix4 transform) {
        if (transform != null && state != null) {
            List<?> saved = (List<?>) state.get(strings[14]);
            if (saved == null) {
                return;
            }
            for (int index = 0; index < points.size(); index++) {
                Point33 original = (Point33) saved.get(index);
                Point33 copy = new Point33(original);
                transform.transform(copy);
                points.get(index).set(copy);
            }
            resetCache();
            rebuild();
            notifyChanged();
        }
    }

    @Override
    public boolean hasSnapFrame() {
        if (baseFrame != null) {
            return true;
        }
        return false;
    }

    @Override
    public Camera getSnapFrame() {
        return baseFrame;
    }

    @Override
    public void write(@NonNull BinaryWriter writer) {
        super.write(writer);
        try {
            writer.output().writeInt(subdivisions);
            writer.output().writeBoolean(stretched);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    @Override
    public boolean read(DataInputStream stream, String version, String name) {
        super.read(stream, version, name);
        String format = version != null ? version : strings[6];
        format.trim().toLowerCase();
        try {
            subdivisions = stream.readInt();
            stretched = stream.readBoolean();
            applyDefinition((HelpInfo) null);
            rebuild();
            resetCorners();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    @Override
    public Map< Column, String>  columnNames(){
        Map<Column, String>  toReturn= super.columnNames();
        Column column= CenterColumn.CENTER_X;
        toReturn.put(column, strings[10]);
        column= CenterColumn.CENTER_Y;
        toReturn.put(column, strings[82]);
        column= CenterColumn.CENTER_Z;
        toReturn.put(column, strings[24]);

        column= FrameColumn.DIR_X_X;
        toReturn.put(column, strings[113]);
        column= FrameColumn.DIR_X_Y;
        toReturn.put(column, strings[84]);
        column= FrameColumn.DIR_X_Z;
        toReturn.put(column, strings[4]);
        column= FrameColumn.DIR_Y_X;
        toReturn.put(column, strings[59]);
        column= FrameColumn.DIR_Y_Y;
        toReturn.put(column, strings[103]);
        column= FrameColumn.DIR_Y_Z;
        toReturn.put(column, strings[99]);
        column= FrameColumn.DIR_Z_X;
        toReturn.put(column, strings[52]);
        column= FrameColumn.DIR_Z_Y;
        toReturn.put(column, strings[83]);
        column= FrameColumn.DIR_Z_Z;
        toReturn.put(column, strings[37]);

        column= FrameColumn.WIDTH;
        toReturn.put(column, strings[16]);
        column= FrameColumn.DEPTH;
        toReturn.put(column, strings[60]);
        column= FrameColumn.HEIGHT;
        toReturn.put(column, strings[90]);

        return toReturn;
    }

    @Override
    public Map<Column, String>   columnValues(){
        Map<Column, String>  megaElements = super.columnValues();


        Camera placement= frame(1);
        if(placement!=null){
            Point33 worldPosition =  placement.origin();
            Point32 worldPosition_ = coordinateSystem().toDisplay(worldPosition,true);

            Point3 microPlayPlaneX =placement.xAxis();
            Point3 microPlayPlaneY =placement.yAxis();
            Point3 microPlayPlaneZ =placement.zAxis();

            Vector3 x_=coordinateSystem().toDisplayVector(microPlayPlaneX,true);
            Vector3 y_=coordinateSystem().toDisplayVector(microPlayPlaneY,true);
            Vector3 z_=coordinateSystem().toDisplayVector(microPlayPlaneZ,true);


            ReportWriter.putFormatted(CenterColumn.CENTER_X,worldPosition_.x,megaElements);
            ReportWriter.putFormatted(CenterColumn.CENTER_Y,worldPosition_.y,megaElements);
            ReportWriter.putFormatted(CenterColumn.CENTER_Z,worldPosition_.z,megaElements);

            ReportWriter.putFormatted(FrameColumn.DIR_X_X,x_.x,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_X_Y,x_.y,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_X_Z,x_.z,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_Y_X,y_.x,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_Y_Y,y_.y,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_Y_Z,y_.z,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_Z_X,z_.x,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_Z_Y,z_.y,megaElements);
            ReportWriter.putFormatted(FrameColumn.DIR_Z_Z,z_.z,megaElements);
            ReportWriter.putFormatted(FrameColumn.WIDTH,width, megaElements);
            ReportWriter.putFormatted(FrameColumn.HEIGHT,height, megaElements);
            ReportWriter.putFormatted(FrameColumn.DEPTH,depth, megaElements);
        }
        return megaElements;
    }

    @Override
    public boolean alignToImage(){
        String kind=getKind();
        if (!strings[54].equals(kind) && !strings[36].equals(kind)){
            return false;
        }
        if(!hasImage()){return false;}
        if (localFrame==null){
            return false;
        }
        ImageReference reference=getImageReference();
        if(reference==null){return false;}

        Camera camera=getViewFrame();
        BufferedImage img=null;
        String loadFrame= reference.path;
        if(loadFrame!=null){               try{ img= ImageIO.read(new File(loadFrame)); }catch (IOException e){Log.logger.error(strings[61]+loadFrame);}
        }
        if(img==null){return false;}


        int imagePixelWidth=img.getWidth( );


        double localPlaneScale = reference.width/imagePixelWidth;


        boolean framingResult=fitImage(img, localPlaneScale,camera, localFrame, points,width,height,kind);
        if(!framingResult){return false;}

        if(corners !=null&& properties !=null&&calibrationMode()==1){

            Point32 screenOrigin= localFrame.center();
            Vector3 originZ = localFrame.normal();
            Vector3 cameraY =camera.normal();

            List<Point33> quadrangle=new ArrayList<>();
            for (Point32 corner:    corners ){
                quadrangle.add(new Point33(corner));
            }

            TileSettings.alignCorners(originZ,
                    screenOrigin,
                    cameraY,
                    quadrangle,edgeLength0,edgeLength1);

            corners.clear();
            for (Point33  alignedCorner:quadrangle ) {
                corners.add(new Point32(alignedCorner));
            }
            String concaveString = "";
            double scale=1000;
            for ( Point32 corner:    corners ){
                double x_=Math.round(     corner.x  *scale  )/scale;
                double y_=Math.round(     corner.y *scale  )/scale;
                double elevation=Math.round(     corner.z *scale  )/scale;
                String t1=-x_+" "+elevation+" "+y_;


                if(concaveString.equals("")){
                    concaveString=    t1;
                }else {
                   concaveString=  concaveString+ " "+t1 ;                        }
            }
            properties.put( strings[78], concaveString);

            resetCorners();

        }
        resetCache();
        rebuild();
        return true;
    }

    private static boolean fitImage(BufferedImage image, double pixelWidth,
                                    Camera texture,
                                    Camera seam,
                                    List<Point33> quadrangle,
                                    double x, double y, String paramString1) {


        if(seam==null||     texture==null ||                                                                               quadrangle==null||                                                                                                          image==null)
        {return false;
        }
        Range sideOffset=null;
        Range yOffset=null;




        if(strings[36].equals(paramString1)){

            sideOffset= new Range(
                    0.5 * x +Settings3.pairMargin + Settings3.pairGap,
                    0.5 * y +Settings3.pairMargin + Settings3.pairGap
            );
            yOffset= new Range(
                    0.5 * x +Settings3.pairMargin,
                    0.5 * y +Settings3.pairMargin
            );

        }else {
            if(x < 2* Settings3.margin){return false;}
            if(y < 2* Settings3.margin){return false;}
            sideOffset= new Range(
                    0.5 * x -Settings3.margin,
                    0.5 * y -Settings3.margin
            );

         }
        boolean coordinates = TileSettings.fitImage(image, pixelWidth,


                texture, Settings3.textureResolution,


                seam, quadrangle,


                x, y, sideOffset, yOffset);
        if (!coordinates){
            return false;
        }
        return true;
    }

    @Override
    @Deprecated
    public String typeName(){
        String plain = getKind();
        if(strings[36].equals(plain)){
            if(Settings3.pairedItem(this)!=null){
                plain=strings[95];
            }



        }
        return plain;
    }

    @Override
    public String sizeLabel(){
        String kind = typeName();
        if (kind.equals(strings[36])) {
            return strings[66];
        }
        if (kind.equals(strings[54])) {
            if(width==height){
                return ""+String.valueOf((int)Math.max(width*1000.0,height*1000.0));
            }
            return strings[100]+String.valueOf((int)Math.min(width*1000.0,height*1000.0));
        }
        if (kind.equals(strings[56])) {
            return strings[94];
        }
        return "";
    }


    @Override
    public String orientationName(){
        Vector3 normal=getNormal();
        if(normal==null){
            return "";
        }

        return normal.y>.9999 ?  strings[81]  : (
                normal.y<-.9999 ? strings[64]:strings[7]);
    }

    @Override
    public Stream<Column> columns() {

        return Stream.concat(super.columns(),
                Stream.of(FrameColumn.values()));
    }

    @Override
    public Object getColumnValue(Column column) {


        FrameColumn  column_ =column.as( FrameColumn.class);
        if(column_ ==null){
            return super.getColumnValue(column);
        }


        Log.logger.error(strings[5]+this.getClass().getSimpleName()+strings[42]+column+"");
        return null;
    }



    @Override
    public boolean setColumnValue(Column column, Object o, boolean silent) {

        FrameColumn  column_ =column.as( FrameColumn.class);
        if(column_ ==null){
            return super.setColumnValue(column, o,  silent);
        }

        Log.logger.error(strings[22]+this.getClass().getSimpleName()+strings[74]+column+"");
        return false;
    }

    @Override
    public List<Pair<String, String>> describe(String context ){

        List<Pair<String, String>> cumulativeColumns=new ArrayList<>();
        cumulativeColumns.add(new Pair<>(strings[105],getDisplayName()));

        List<String> attributeNamesToPrint=new ArrayList<String>();
        attributeNamesToPrint.add(strings[48]);
        attributeNamesToPrint.add(strings[57]);
        Iterator<String> iterator = attributeNamesToPrint.iterator();
        while(iterator.hasNext()){
            String attributeName=iterator.next();
            String value=getTag(attributeName);
            cumulativeColumns.add(new Pair<>(attributeName, value!=null?value:""));
        }
        cumulativeColumns.add(new Pair<>(strings[26],getGroupName()));
        cumulativeColumns.add(new Pair<>(strings[43],getLayerName()));
        String cnrsValue="";
        String kind=getKind();
        if(kind.equals(strings[36])){
            cnrsValue=(int)(1000.0*width)+""+(int)(1000.0*height)+""+(int)(1000.0*thickness);
        }else if(kind.equals(strings[54])){
            cnrsValue=(int)(1000.0*width)+""+(int)(1000.0*height);
        }

        cumulativeColumns.add(new Pair<>(strings[32],cnrsValue));
        cumulativeColumns.add(new Pair<>(strings[1],formatParameter(strings[118])));
        String detailKind=getKind();
        if(detailKind.equals(strings[36])){
            cumulativeColumns.add(new Pair<>(strings[46], formatParameter(strings[76])));
            cumulativeColumns.add(new Pair<>(strings[63], formatParameter(strings[13])));
            cumulativeColumns.add(new Pair<>(strings[47], formatParameter(strings[44])));
            cumulativeColumns.add(new Pair<>(strings[117], formatParameter(strings[51])));
            cumulativeColumns.add(new Pair<>(strings[71], formatParameter(strings[115])));
            cumulativeColumns.add(new Pair<>(strings[33], formatParameter(strings[91])));
            cumulativeColumns.add(new Pair<>(strings[98], formatParameter(strings[86])));
            cumulativeColumns.add(new Pair<>(strings[28], formatParameter(strings[72])));
            cumulativeColumns.add(new Pair<>(strings[111], formatParameter(strings[87])));
            cumulativeColumns.add(new Pair<>(strings[116], formatParameter(strings[0])));
            cumulativeColumns.add(new Pair<>(strings[9], formatParameter(strings[102])));
            cumulativeColumns.add(new Pair<>(strings[38], formatParameter(strings[41])));
            cumulativeColumns.add(new Pair<>(strings[21], formatParameter(strings[31])));
            cumulativeColumns.add(new Pair<>(strings[3], formatParameter(strings[58])));
        }else if(detailKind.equals(strings[54])){
            cumulativeColumns.add(new Pair<>(strings[49], formatParameter(strings[79])));
            cumulativeColumns.add(new Pair<>(strings[34], formatParameter(strings[27])));
            cumulativeColumns.add(new Pair<>(strings[8], formatParameter(strings[23])));
            cumulativeColumns.add(new Pair<>(strings[12], formatParameter(strings[20])));
            cumulativeColumns.add(new Pair<>(strings[70], formatParameter(strings[101])));
            cumulativeColumns.add(new Pair<>(strings[69], formatParameter(strings[108])));
            cumulativeColumns.add(new Pair<>(strings[120], formatParameter(strings[62])));
            cumulativeColumns.add(new Pair<>(strings[75], formatParameter(strings[119])));
            cumulativeColumns.add(new Pair<>(strings[97], formatParameter(strings[109])));
        }
        return cumulativeColumns;
    }


    /**
     * How a view shows the quadrangle (the build's enum ViewMode is another thing): the kind of view (1 looking
     * down on the plan), the two world axes its screen shows, and the frame it looks from.
     */
    static class ViewMode {
        final int type;
        final int firstAxis;
        final int secondAxis;
        private final Camera frame;

        ViewMode(Viewport viewport) {
            type = viewport.getProjectionMode() == ProjectionType.ORTHOGRAPHIC ? 1 : 2;
            firstAxis = 0;
            secondAxis = 1;
            geometry.Vector3 direction = new geometry.Vector3();
            Point32 position = new Point32();
            geometry.Vector3 up = new geometry.Vector3();
            viewport.getFrame(direction, position, up, null);
            frame = new Camera();
            frame.setPosition(position);
            frame.setAxes(GeometryUtil.cross(direction, up), up, true, true);
        }

        boolean hasFrame() {
            return frame != null;
        }

        Camera frameFor(Quadrangle shape) {
            return frame;
        }
    }
}
