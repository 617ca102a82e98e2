package VelvoLin;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.TextReader;

public class VelvoLin_2 extends MIDlet
		implements CommandListener, PlayerListener, Runnable {

	
	private Player  player;
	private VolumeControl volumeControl;
	private int volume = 75;
	
	//The application state
    public String line1="";public String line2="";public String line3="";public String line4="";public String line5="";public String line6="";
    public Gauge loadingGauge = new Gauge("Loading, Please Wait..",false,10,0);
    public javax.microedition.lcdui.Form loadingForm = new javax.microedition.lcdui.Form("Loading");
    public Image offscreenImage;
	
    private Command stopCommand, pauseCommand, startCommand, raiseVolumeCommand, lowerVolumeCommand;
    
    //Startup Thread
    public void run(){
   	 // Runs on the thread started by startApp. The gauge is updated and the title form shown away
   	 // from the system callback.
   	 try{
	   	loadingGauge.setLabel("Loading Quran Database, please wait.");
	   	loadingGauge.setValue(2);
   	 }
   	 catch(Exception e){
            
   	 }
   	 loadingGauge.setValue(10);
   	 Display.getDisplay(this).setCurrent(get_TitleForm());
   	 canvas.repaint();
   	 try{
   		 Thread.sleep(30L);
   	 }
   	 catch(InterruptedException e)
    	{
    	}
    }
    	
    public VelvoLin_2() {
    	loadingForm.append(loadingGauge);
    	// The loading form is shown from the constructor, before startApp, so something is on
    	// screen while the startup thread runs.
    	Display.getDisplay(this).setCurrent(loadingForm);
		if (!canvas.isDoubleBuffered()){
			// The offscreen buffer is sized to the canvas once here. paint uses it whenever it is
			// non-null.
			offscreenImage = Image.createImage(canvas.getWidth(),canvas.getHeight());
		}
    	
        // Start and Stop share the STOP type, and the listener tells them apart by identity only.
        stopCommand = new Command("Stop", Command.STOP, 1);
        pauseCommand = new Command("Pause", Command.ITEM, 1);
        startCommand = new Command("Start", Command.STOP, 1);
        raiseVolumeCommand = new Command("Raise Volume", Command.ITEM, 1);
        lowerVolumeCommand = new Command("Lower Volume", Command.ITEM, 1);
        canvas.addCommand(stopCommand);
        canvas.addCommand(pauseCommand);
    }

    //The Functions for the application 
    
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    
    public void exitMIDlet() {
    	  // The player is deallocated before it is closed and then dropped, so a later destroyApp
    	  // sees null.
    	  if (player != null){
    		  player.deallocate();
    		  player.close();
    	  }
          player = null;
          canvas.repaint();
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == aboutForm) {
            if (command == titleCommand) {
                getDisplay().setCurrent(get_TitleForm());
                return;
            }
        } else if (displayable == helpForm) {
            if (command == helpBackCommand) {
            	// Leaving help resets the reading position to surah 1, part 1.
            	surah = 1;
            	part = 1;
                getDisplay().setCurrent(get_TitleForm());
            	return;
            }
        } else if (displayable == titleForm) {
            if (command == startReadingCommand) {
            	// "1-1.sys" is loaded by literal name, and surah is set to 1 before PlaySound so
            	// the audio picks "1.ini".
            	LoadQuranSection("1-1.sys");surah=1;
            	PlaySound();
                return;
            } else if (command == exitCommand) {
                exitMIDlet();
                return;
            } else if (command == aboutCommand) {
            	ShowAbout();
            } else if (command == helpCommand) {
            	ShowHelp();
            }
        }
    }
    
    private Command exitCommand,startReadingCommand,helpCommand,itemCommand1;
    private Command backCommand1;    private Command backCommand2;
    private Command backCommand3;    private Command titleCommand;
    private Command exitCommand2;    private Command itemCommand2;
    private Command itemCommand3;    private ImageItem titleImageItem;
    private javax.microedition.lcdui.Form titleForm;
    private Image qlogoImage;
    private Command screenCommand1;
    private Command okCommand2;
    private Command okCommand3;
    private StringItem titleStringItem;
    private javax.microedition.lcdui.Form helpForm;
    private StringItem helpStringItem;
    private Command backCommand5;
    private Command exitCommand3;
    private Command backCommand6;
    private Command itemCommand4;
    private Command itemCommand5;
    private Command helpBackCommand;
    private Command aboutCommand,okCommand4;
    private javax.microedition.lcdui.Form aboutForm;
    private StringItem aboutStringItem;
    private Command okCommand5;
    private Command indexCommand,okCommand7;
 
    /**
     * Returns an initiliazed instance of titleForm component.
     * @return the initialized component instance
     */
    public javax.microedition.lcdui.Form get_TitleForm() {
        // The form is built once and reused, so its commands and listener are set only on the
        // first call.
        if (titleForm == null) {
            titleForm = new javax.microedition.lcdui.Form("Ayatul Qursi", new Item[] {
                get_titleImageItem(),
                get_titleStringItem()
            });
            titleForm.addCommand(get_exitCommand());
            titleForm.addCommand(get_startReadingCommand());
            titleForm.addCommand(get_aboutCommand());
            titleForm.addCommand(get_helpCommand());
 
            titleForm.setCommandListener(this);
        }
        return titleForm;
    }
 
    /**
     * Returns an initiliazed instance of titleImageItem component.
     * @return the initialized component instance
     */
    public ImageItem get_titleImageItem() { 
        if (titleImageItem == null) {
            // The item is built with a null image, so only its label and alt text are shown.
            titleImageItem = new ImageItem("Ayatul Qursi - Chapter 2, Verse 255", null, ImageItem.LAYOUT_CENTER, "The Nobel QURAN - English Translation");
        }
        return titleImageItem;
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command get_exitCommand() { 
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 1);
        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of startReadingCommand component.
     * @return the initialized component instance
     */
    public Command get_startReadingCommand() { 
        if (startReadingCommand == null) {
            startReadingCommand = new Command("Start...", Command.ITEM, 1);
        }
        return startReadingCommand;
    }

    /**
     * Returns an initiliazed instance of helpCommand component.
     * @return the initialized component instance
     */
    public Command get_helpCommand() { 
        if (helpCommand == null) {
            helpCommand = new Command("Help", Command.HELP, 1);
        }
        return helpCommand;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand1 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand1() { 
        if (itemCommand1 == null) {
            itemCommand1 = new Command("Jump To...", Command.ITEM, 1);
        }
        return itemCommand1;
    }

    /**
     * Returns an initiliazed instance of backCommand1 component.
     * @return the initialized component instance
     */
    public Command get_backCommand1() { 
        if (backCommand1 == null) {
            backCommand1 = new Command("Back", Command.BACK, 1);
        }
        return backCommand1;
    }

    /**
     * Returns an initiliazed instance of backCommand2 component.
     * @return the initialized component instance
     */
    public Command get_backCommand2() { 
        if (backCommand2 == null) {
            backCommand2 = new Command("Back", Command.BACK, 1);
        }
        return backCommand2;
    }

    /**
     * Returns an initiliazed instance of backCommand3 component.
     * @return the initialized component instance
     */
    public Command get_backCommand3() { 
        if (backCommand3 == null) {
            backCommand3 = new Command("Back", Command.BACK, 1);
        }
        return backCommand3;
    }

    /**
     * Returns an initiliazed instance of titleCommand component.
     * @return the initialized component instance
     */
    public Command get_titleCommand() { 
        if (titleCommand == null) {
            titleCommand = new Command("Title", Command.BACK, 1);
        }
        return titleCommand;
    }

    /**
     * Returns an initiliazed instance of exitCommand2 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand2() { 
        if (exitCommand2 == null) {
            exitCommand2 = new Command("Exit App", Command.EXIT, 1);
        }
        return exitCommand2;
    }

    /**
     * Returns an initiliazed instance of itemCommand2 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand2() { 
        if (itemCommand2 == null) {
            itemCommand2 = new Command("Read >>", Command.ITEM, 1);
        }
        return itemCommand2;
    }

    /**
     * Returns an initiliazed instance of itemCommand3 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand3() { 
        if (itemCommand3 == null) {
            itemCommand3 = new Command("<< Read", Command.ITEM, 1);
        }
        return itemCommand3;
    }

    /**
     * Returns an initiliazed instance of qlogoImage component.
     * @return the initialized component instance
     */
    public Image get_qlogoImage() { 
        // If the image cannot be loaded the exception is printed and null is returned, and the
        // next call tries again.
        if (qlogoImage == null) {
            try {
                qlogoImage = Image.createImage("/qlogo.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return qlogoImage;
    }


    /**
     * Returns an initiliazed instance of screenCommand1 component.
     * @return the initialized component instance
     */
    public Command get_screenCommand1() { 
        if (screenCommand1 == null) {
            screenCommand1 = new Command("Screen", Command.ITEM, 1);
        }
        return screenCommand1;
    }

    /**
     * Returns an initiliazed instance of okCommand2 component.
     * @return the initialized component instance
     */
    public Command get_okCommand2() { 
        if (okCommand2 == null) {
            okCommand2 = new Command("Ok", Command.OK, 1);
        }
        return okCommand2;
    }

    /**
     * Returns an initiliazed instance of okCommand3 component.
     * @return the initialized component instance
     */
    public Command get_okCommand3() { 
        if (okCommand3 == null) {
            okCommand3 = new Command("Back", Command.OK, 1);
        }
        return okCommand3;
    }

    /**
     * Returns an initiliazed instance of titleStringItem component.
     * @return the initialized component instance
     */
    public StringItem get_titleStringItem() { 
        if (titleStringItem == null) {
            titleStringItem = new StringItem("", "v1.0 (24/03/2007)\nSoftware by Sample Studio\nwww.samplestudio.example (c) 2007+\n\nTHIS SOFTWARE IS COMMERCIAL");
        }
        return titleStringItem;
    }

    /**
     * Returns an initiliazed instance of helpForm component.
     * @return the initialized component instance
     */
    public javax.microedition.lcdui.Form get_helpForm() {
        if (helpForm == null) {
            helpForm = new javax.microedition.lcdui.Form("Help", new Item[] {
                get_helpStringItem()
            });
            helpForm.addCommand(get_helpBackCommand());
            helpForm.setCommandListener(this);
        }
        return helpForm;
    }

    /**
     * Returns an initiliazed instance of helpStringItem component.
     * @return the initialized component instance
     */
    public StringItem get_helpStringItem() { 
        if (helpStringItem == null) {
            helpStringItem = new StringItem("", "Ayatul Qursi - Chapter 2, Verse 255 of the Holy Quran, Arabic Recitation, with Transliteration and English Translation\n\nTHIS SOFTWARE IS COMMERCIAL.\n\nInstructions: Press Start and use the navigation pad/controller (or keys 4 and 6 respectively)  to move left and right through the Surahs (chapters).  \n\nThis software should never be reversed, nor adapted or changed in any way. When being used in educational purposes, as with all religious aids, it should always be observed with the context of the true holy book.\n\nBy the grace of god, may our search for his knowledge lead us to better places.\n\nAbout Software Technology: \nThis Audio Book Software is powered by  PersonalPapyrus v1.7 Technology (release 24/03/2007) for J2ME 1.0 and 2.0 devices (c) Sample Studio and is commercial due to licence audio component restrictions. Version 1.0, Release Date: 24/03/2007.  See www.samplestudio.example.\n\n\nDisclaimer:\nThis software product (Product) is given AS IS, and any damages, failures, loss of data, disruption or resulting offences are not the responsibilities of the Authors (Sample Studio and it's affiliates). No warranty or condition of any kind, either express or implied, statutory or otherwise, with respect to the Product including, but not limited to, the implied warranties or conditions of merchantability and fitness for a particular purpose and that the user assumes the entire risk as to the use and performance of the Product. In no event shall the Authors  be liable to the user or any other person for any direct, indirect, special, consequential or incidental damages (including without limitation, damages for loss of revenues or profits, business interruption, loss of business or personal information, and the like) arising out of the use or inability to use the Product, including any viruses or other problems of any nature or kind whatsoever, all of which such risks the user voluntarily assumes. The Authors reserves the right to limit and contain excessive trial usage of the Product, the definition of which is at the sole discretion of the Authors.\n\n");
        }
        return helpStringItem;
    }

    /**
     * Returns an initiliazed instance of backCommand5 component.
     * @return the initialized component instance
     */
    public Command get_backCommand5() { 
        if (backCommand5 == null) {
            backCommand5 = new Command("Back", Command.BACK, 1);
        }
        return backCommand5;
    }

    /**
     * Returns an initiliazed instance of exitCommand3 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand3() { 
        if (exitCommand3 == null) {
            exitCommand3 = new Command("Exit", Command.EXIT, 1);
        }
        return exitCommand3;
    }

    /**
     * Returns an initiliazed instance of backCommand6 component.
     * @return the initialized component instance
     */
    public Command get_backCommand6() { 
        if (backCommand6 == null) {
            backCommand6 = new Command("Back", Command.BACK, 1);
        }
        return backCommand6;
    }

    /**
     * Returns an initiliazed instance of itemCommand4 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand4() { 
        if (itemCommand4 == null) {
            itemCommand4 = new Command("Back", Command.ITEM, 1);
        }
        return itemCommand4;
    }

    /**
     * Returns an initiliazed instance of itemCommand5 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand5() { 
        if (itemCommand5 == null) {
            itemCommand5 = new Command("About", Command.SCREEN, 1);
        }
        return itemCommand5;
    }

    /**
     * Returns an initiliazed instance of helpBackCommand component.
     * @return the initialized component instance
     */
    public Command get_helpBackCommand() { 
        if (helpBackCommand == null) {
            helpBackCommand = new Command("About", Command.BACK, 1);
        }
        return helpBackCommand;
    }

    public Command get_aboutCommand() {
    	if (aboutCommand == null) {
    		aboutCommand = new Command("About", Command.ITEM, 1);
    	}
    	return aboutCommand;
    }
    
    public Command get_okCommand4() { 
        if (okCommand4 == null) {
            okCommand4 = new Command("About", Command.OK, 1);
        }
        return okCommand4;
    }

    /**
     * Returns an initiliazed instance of aboutForm component.
     * @return the initialized component instance
     */
    public javax.microedition.lcdui.Form get_aboutForm() {
        if (aboutForm == null) {
            aboutForm = new javax.microedition.lcdui.Form(null, new Item[] {
                get_aboutStringItem()
            });
            aboutForm.addCommand(get_titleCommand());
            aboutForm.setCommandListener(this);
        }
        return aboutForm;
    }

    /**
     * Returns an initiliazed instance of aboutStringItem component.
     * @return the initialized component instance
     */
    public StringItem get_aboutStringItem() {
        if (aboutStringItem == null) {
        	aboutStringItem = new StringItem("About", "Ayatul Qursi - Chapter 2, Verse 255 of the Holy Quran, Arabic Recitation, with Transliteration and English Translation\n\nTHIS SOFTWARE IS COMMERCIAL.\n\nInstructions: Press Start and use the navigation pad/controller (or keys 4 and 6 respectively)  to move left and right through the Surahs (chapters).  \n\nThis software should never be reversed, nor adapted or changed in any way. When being used in educational purposes, as with all religious aids, it should always be observed with the context of the true holy book.\n\nBy the grace of god, may our search for his knowledge lead us to better places.\n\nAbout Software Technology: \nThis Audio Book Software is powered by  PersonalPapyrus v1.7 Technology (release 24/03/2007) for J2ME 1.0 and 2.0 devices (c) Sample Studio and is commercial due to licence audio component restrictions. Version 1.0, Release Date: 24/03/2007.  See www.samplestudio.example.\n\n\nDisclaimer:\nThis software product (Product) is given AS IS, and any damages, failures, loss of data, disruption or resulting offences are not the responsibilities of the Authors (Sample Studio and it's affiliates). No warranty or condition of any kind, either express or implied, statutory or otherwise, with respect to the Product including, but not limited to, the implied warranties or conditions of merchantability and fitness for a particular purpose and that the user assumes the entire risk as to the use and performance of the Product. In no event shall the Authors  be liable to the user or any other person for any direct, indirect, special, consequential or incidental damages (including without limitation, damages for loss of revenues or profits, business interruption, loss of business or personal information, and the like) arising out of the use or inability to use the Product, including any viruses or other problems of any nature or kind whatsoever, all of which such risks the user voluntarily assumes. The Authors reserves the right to limit and contain excessive trial usage of the Product, the definition of which is at the sole discretion of the Authors.\n\n");
        }
        return aboutStringItem;
    }

    /**
     * Returns an initiliazed instance of okCommand5 component.
     * @return the initialized component instance
     */
    public Command get_okCommand5() { 
        if (okCommand5 == null) {
            okCommand5 = new Command("Command", Command.OK, 1);
        }
        return okCommand5;
    }

    /**
     * Returns an initiliazed instance of indexCommand component.
     * @return the initialized component instance
     */
    public Command get_indexCommand() { 
        if (indexCommand == null) {
            indexCommand = new Command("Index", Command.ITEM, 1);
        }
        return indexCommand;
    }

    /**
     * Returns an initiliazed instance of okCommand7 component.
     * @return the initialized component instance
     */
    public Command get_okCommand7() { 
        if (okCommand7 == null) {
            okCommand7 = new Command("Command", Command.OK, 1);
        }
        return okCommand7;
    }

	public void JumpTo(){
		
	}
	public void ShowHelp(){
		checkRes();
		getDisplay().setCurrent(get_helpForm());
	}
	public void ShowIndex(){
		
	}
	public void ShowAbout(){
		checkRes();
		getDisplay().setCurrent(get_aboutForm());		
	}
	public void LoadQuranSection(String fileName){
		try{
		loadedText = null;
		System.gc();
		loadedText = new StringBuffer();
		// loadFile appends the resource text to loadedText, and the next line reads it from there.
		// If the resource is missing, loadedText stays empty.
		new String(loadFile(fileName));
		
		//Setup the Reader
		quranText = loadedText.toString();
		
		// textY is reset before checkRes so the size branches can override the start position.
		// checkRes also has to run before the reader is built, so textWidth and font match the
		// screen.
		textY = 10;
		checkRes();
		//Setup the different menus
		reader = new TextReader(font,quranText,textWidth);
		   // Adding a command a Displayable already holds has no effect, so repeated loads do not
		   // duplicate menu entries. The listener, however, is replaced on every load.
		   canvas.addCommand(get_titleCommand());
       	canvas.addCommand(get_exitCommand());
       	canvas.addCommand(raiseVolumeCommand);
       	canvas.addCommand(lowerVolumeCommand);
      	canvas.setCommandListener(new CommandListener()  {
      		public void commandAction(Command command, Displayable displayable) {
      			try{ 
   				 if (command == VelvoLin_2.this.getExitCommand()){
        				VelvoLin_2.this.destroyApp(true);
        				VelvoLin_2.this.notifyDestroyed();
        				} //end if
        			// Returning to the title also resets the position to surah 1, part 1, page 1.
        			if (command == VelvoLin_2.this.getTitleCommand()){
       					surah = 1;
       					part = 1;
       					page = 1;
       					VelvoLin_2.this.goToTitle();
        				}
        			if (command == VelvoLin_2.this.getIndexCommand()){
        				VelvoLin_2.this.ShowIndex();
        			}//end if  

   				// The menu volume commands move in steps of 25, and the number keys move in steps
   				// of 10. The check comes before each step. From 75, Raise gives 100, after which
   				// Raise no longer changes the value. Three Lowers from 75 give 50, 25 and 0.
   				if (command == VelvoLin_2.this.getLowerVolumeCommand()){
   					if (VelvoLin_2.this.getVolume() > 0){
   						VelvoLin_2.this.subtractVolume(25);
   						}
   					VelvoLin_2.this.getVolumeControl().setLevel(VelvoLin_2.this.getVolume());
   					}
   				if (command == VelvoLin_2.this.getRaiseVolumeCommand()){
   					if (VelvoLin_2.this.getVolume() < 100){
   						VelvoLin_2.this.addVolume(25);
   						}
   					VelvoLin_2.this.getVolumeControl().setLevel(VelvoLin_2.this.getVolume());
   					}
   				 // Stop closes and drops the player, so Exit does not call a closed one, and swaps
   				 // the Stop command for Start. Start builds a fresh player through PlaySound.
   				 if (command == VelvoLin_2.this.getStopCommand()) {
   					 VelvoLin_2.this.getPlayer().close();
   					 player = null;
		            	canvas.removeCommand(VelvoLin_2.this.getStopCommand());
		            	canvas.addCommand(VelvoLin_2.this.getStartCommand());
		            	return;
		            }
   				 // Pause stops the player without closing it, so the same player can be started
   				 // again.
   				 if (command == VelvoLin_2.this.getPauseCommand()) {
   					 VelvoLin_2.this.getPlayer().stop();
		            	return;
		            }
   				if (((command == VelvoLin_2.this.getStartCommand())) ) {
   					VelvoLin_2.this.PlaySound();
		            	canvas.removeCommand(VelvoLin_2.this.getStartCommand());
		            	canvas.addCommand(VelvoLin_2.this.getStopCommand());
		            	}
   				// Any exception from the handlers above is swallowed by the catch below, and the
   				// screen is left as it was.
   				return;
      			}
      			catch	(Exception e) {
      			}
      		}
      	});
      	//End Commands
      	Display.getDisplay(this).setCurrent(this.canvas);
      	// The first six nextElement results become the six visible lines. Any exception stops
      	// filling, and the lines not yet set keep their previous text.
      	reader.reset();
      	try {
      	if (reader.hasMoreElements()){
      		line1 = reader.nextElement().toString().trim();
      	}
      	line2 = reader.nextElement().toString().trim();
      	line3 = reader.nextElement().toString().trim();
      	line4 = reader.nextElement().toString().trim();
      	line5 = reader.nextElement().toString().trim();
      	line6 = reader.nextElement().toString().trim();
      	}
      	catch (Exception e){
      	}
      	canvas.repaint();
		}
		catch(Exception e){
		}
	}
	public int surah = 1;
	public int part = 1;
	// page counts six-line screens from 1 within the current surah. LEFT, RIGHT and Title reset
	// it to 1.
	public int page = 1;
	public int surahCount = 9;
	/**
	 * Any failure to create or start the player is swallowed, so the text screen still appears
	 * without sound.
	 */
	public void PlaySound(){
		try{
		// The audio resource name is built from surah alone, so part does not affect which sound
		// plays.
		startPlayer(surah+".ini");

		} catch (Exception e) {
        } //end if
	}
	/**
	   * Reads the specified resource into a byte array and
	   * appends its text to loadedText.
	   */
	  public final byte[] loadFile(String fileName) {
		long fileSize = 0;
	    java.lang.Class cls;
	    InputStream iStrm;

	    // Open an input stream for the resource.
	    cls = this.getClass();
	    iStrm = cls.getResourceAsStream(fileName);

	    if (iStrm == null) {
	      // A missing resource returns null and leaves loadedText untouched.
	      return null;
	    }

	    	// The resource size is found by skipping to its end
	    	try {
	      // The stream is read to its end by skipping, and the count skipped becomes the buffer
	      // size, capped at 100000 bytes. A file stream may skip past its end, so the buffer can be
	      // larger than the resource.
	      fileSize = iStrm.skip(100000L);
	      iStrm.close();
	    	}
	    	catch (java.io.IOException e){
	    		return null;
	    	}
	    	System.gc();
	    	// The first stream sits at its end after the skip, so the resource is opened again to
	    	// read from the start.
	    	iStrm = cls.getResourceAsStream(fileName);
	    	byte[] buff = new byte[(int)fileSize];
	    	// read may return fewer bytes than asked, so it is called until the buffer is full or the
	    	// stream ends. Only the bytes read become text.
	    	int readVal = 0;
	    	try {
	    		int n = iStrm.read(buff);
	    		while (n > 0) {
	    			readVal += n;
	    			n = iStrm.read(buff, readVal, buff.length - readVal);
	    		}
	    		iStrm.close();
	      if (readVal != fileSize){
	    			System.out.println();
	      } //end if
	    	}
	    	catch (java.io.IOException e){
	    		return null;
	    	}
	      // Callers get the text through loadedText rather than the return value, so
	      // LoadQuranSection must reset loadedText before calling this.
	      loadedText.append(new String(buff, 0, readVal));
	       System.gc();
	    	return buff;
	    	
	     
	  }
	  public StringBuffer loadedText = new StringBuffer();
	 public String quranText = "";
	 /**
	  * textWidth defaults to 140 until setScreenVars adjusts it to the canvas.
	  */
	 public int textWidth = 140;
	 public int textX=8;
	public javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	/**
	 * This reader is built with the empty starting text and is replaced on each LoadQuranSection.
	 */
	public TextReader reader = new TextReader(font,quranText,textWidth);
	 public int textY = 10;
	public Image backgroundImage = null;
	public Canvas canvas = new Canvas(){
		/**
		 * Implementation of the Canvas.paint() method
		 */
	
		public void paint(Graphics g) {
			Graphics og;
			// offscreenImage exists only when the canvas is not double buffered. Drawing then goes
			// into the image, which is copied to the screen at the end.
			if (offscreenImage == null){
				 og = g;
			}
			else
			{
			 og = offscreenImage.getGraphics();
			}//
			
			og.setColor(0xFFFFCC);
			og.fillRect(0, 0, this.getWidth(), this.getHeight());
			
	       if (backgroundImage != null){
	       	//draw the image
	       	og.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
	       	}
			og.setColor(0x000000);
			og.setFont(font);
			int startY = textY;
			  
			try{
			og.drawString(line1,textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			
			og.drawString(line2,textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			
			og.drawString(line3,textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			
			og.drawString(line4,textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			
			og.drawString(line5,textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			
			og.drawString(line6,textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			
			//Draw a prompt if they must move down
			if (reader.hasMoreElements()){
				og.setColor(0xAA2222);
			og.drawString("(... press down)",textX,textY,Graphics.TOP|Graphics.LEFT);
			textY+=font.getHeight();
			og.setColor(0x000000);
			}
			// paint moves the shared textY down one font height per line, so it is put back to the
			// start setScreenVars chose, for the next paint. If a drawString throws, the catch skips
			// this reset.
			textY = startY;
			}
			catch(Exception e){
			}
			
			//Draw the offscreen image to the screen (if it was used)
			if (offscreenImage != null){
			g.drawImage(offscreenImage,0,0,Graphics.TOP|Graphics.LEFT);
		}
			}

		/**
		 * Called when a key is pressed.
		 */
		public void keyPressed(int keyCode) {
			
			VelvoLin_2.this.checkRes();
			switch (this.getGameAction(keyCode))
	     {
	     case UP:
		   {
	    // UP always restarts at part 1 of the current surah before stepping forward again.
	    part = 1;
	    reader.reset();
	    LoadQuranSection(surah + "-" + part + ".sys");
	    if (reader.hasMoreElements()){
	    	if (page > 1){
	    		page--;
	    	}
	    	// Skip forward to the previous page
	    	for (int i = 1; i < page; i++){
	    		line1 = reader.nextElement().toString().trim();
	    		line2 = reader.nextElement().toString().trim();
	    		line3 = reader.nextElement().toString().trim();
	    		line4 = reader.nextElement().toString().trim();
	    		line5 = reader.nextElement().toString().trim();
	    		line6 = reader.nextElement().toString().trim();
	    	}
	    	return;
	    }
	     	break;
		   }
	     case LEFT:
		   {
	    page = 1;
		   		// LEFT reloads part 1 even when surah is already 1.
		   		if (surah > 1){
			surah--;}
	    part = 1;
	    LoadQuranSection(surah + "-" + part + ".sys");
	    		break;
		   }
	     case RIGHT:
		   {page = 1;
		       	// RIGHT is bounded by surahCount, so surah stays between 1 and 9. At the last
		       	// surah it does nothing and reloads nothing.
		       	if (surah < surahCount){
		       	surah++;
		    part = 1;
			    LoadQuranSection(surah + "-" + part + ".sys");
		       		}
		       	break;
		   }
	     case DOWN:
		   {
		    	try{
		           	if (reader.hasMoreElements()){
		            line1 = reader.nextElement().toString().trim();
		            line2 = reader.nextElement().toString().trim();
		            line3 = reader.nextElement().toString().trim();
		            line4 = reader.nextElement().toString().trim();
		            line5 = reader.nextElement().toString().trim();
		            line6 = reader.nextElement().toString().trim();
		           	// Each DOWN fills all six lines and advances page by one. UP relies on this
		           	// count to replay the same number of six-line steps.
		           	page++;
		           	    		}
		               	}
		           	catch(java.lang.Exception e){
		           	}
		   this.repaint();
		   break;
		   }
	     case FIRE:
		   break;
	     case GAME_A:
	     case GAME_B:
	     case GAME_C:
	     case GAME_D:
	     default:
	    	 // Keys outside the game actions are checked against raw key codes for volume changes.
	    	 // volumeControl is null until a sound has started, hence the checks.
	    	 if (keyCode == KEY_NUM1){
	    //key 1: volume down
	   if (getVolume() > 0){
		subtractVolume(10);
		}
	   if (volumeControl != null){
	volumeControl.setLevel(getVolume());
	   }
	    	 }
	    	
	    	 if (keyCode == KEY_NUM3){
	    //key 3: volume up
	    		if (getVolume() < 100){
	    addVolume(10);
	    }
	    		if (volumeControl != null){
	    		volumeControl.setLevel(getVolume());
	    		}
	    	 }
	    	 if (keyCode == KEY_POUND){
	    //key #: volume up
	    		if (getVolume() < 100){
	    addVolume(10);
	    }
	    		if (volumeControl != null){
	    		volumeControl.setLevel(getVolume());
	    		}
	    	 }
	    	
	    	 if (keyCode == KEY_STAR){
	    //key *: volume down
	   if (getVolume() > 0){
		subtractVolume(10);
		}
	   if (volumeControl != null){
	volumeControl.setLevel(getVolume());
	   }
	    	 }
	    	 break;
	     } //end switch
		}
		};
		public boolean resChecked = false;
		public void checkRes(){
			if (!resChecked){
				setScreenVars();
			}
		}
		//Adjusts the text layout and font to the canvas size
		public void setScreenVars(){
			// resChecked stays false, so every checkRes call recomputes the layout from the
			// current canvas size.
			resChecked = false;
			// A width of exactly 340 matches neither branch and keeps the previous textWidth. A
			// 176 by 208 screen gets textWidth 156 here, then the plain medium-font branch below
			// with textX 8 and textY 10.
			if (canvas.getWidth() < 340){
				this.textWidth = canvas.getWidth()-20;
			}
			else 
			if (canvas.getWidth() > 340){
				this.textWidth = canvas.getWidth()-40;
			}
			
			// A height of exactly 120 matches neither branch and keeps the previous font and
			// offsets.
			if (canvas.getHeight() < 120){
				//Don't display the background
				backgroundImage = null;
				textX=2;
				textY = 2;
				textWidth = canvas.getWidth()-5;
				font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
			} else {
				if (canvas.getHeight() > 120){
				if (canvas.getWidth() < 129){
					backgroundImage = null;//Don't use background image
					textX=2;
					textY = 2;
					textWidth = 120;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
				} else
				if ((canvas.getWidth() >= 129)&&(canvas.getWidth() < 178)&&(canvas.getHeight() < 221)){
					//Normal
					backgroundImage = null; //don't use a background image
					textX=8;
					textY = 10;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
				} else 
				if ((canvas.getWidth() >= 178) && (canvas.getWidth() < 241)&&(canvas.getHeight() > 221)&&canvas.getHeight() < 241){
					backgroundImage = null; //don't use a background image
					textX=8;
					textY = 10;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
				} else
				if ((canvas.getWidth() >= 129)&&(canvas.getWidth() < 241)&&(canvas.getHeight() >241)){
					backgroundImage = null; //don't use a background image
					textX=8;
					textY = 10;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
				} else 
				if ((canvas.getWidth() >=241)&&(canvas.getWidth() < 355)){
					backgroundImage = null; //don't use a background image
					textX=8;
					textY = 22;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
				}
				else 
				if ((canvas.getWidth() >=355)&&(canvas.getWidth() < 499)){
					backgroundImage = null; //don't use a background image
					textX=8;
					textY = 28;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
				} else 
				if ((canvas.getWidth() >=500)&&(canvas.getWidth() < 640)){
					backgroundImage = null; //don't use a background image
					textX=8;
					textY = 21;
					font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
				}
				}
				
			}
		}
		public void goToTitle(){
			Display.getDisplay(this).setCurrent(this.get_TitleForm());
		}
	private boolean started = false, resumePlayer = false;
	/**
	 * Called when MIDlet is started; runs the startup thread on the first start. A resume keeps
	 * the current screen and starts again the player that pauseApp stopped.
	 */
	public void startApp() {
		if (started){
			try{
				if (resumePlayer){
					player.start();
				}
			} catch (Exception e) {
			}
			return;
		}
		started = true;
		new Thread(this).start();
		
	}

	/**
	 * Called when MIDlet is paused.
	 */
	public void pauseApp() {
		// Pausing only stops playback. The player and its resources are kept so startApp can start
		// it again if it was playing.
		try{
			resumePlayer = player != null && player.getState() == Player.STARTED;
			if (player != null){
				player.stop();
				}
			
			} catch (Exception e) {
	        } //end if
		}

	/**
	 * Called to signal the MIDlet to terminate.
	 * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
	 */
	public void destroyApp(boolean unconditional) {
		// The null check makes this safe to reach after exitMIDlet has already released the
		// player.
		if (player != null){
			player.deallocate();
			player.close();
		}
		player = null;
        notifyDestroyed();
	}

	private void startPlayer(String filename) throws Exception {
		// The old player is released and closed before a new one replaces it. An exception here is
		// ignored because the old player may already be closed.
		if (player != null){
			try{
		player.deallocate();
		player.close();
			}catch (Exception e){
				// the previous player may already be closed
			}
		}
		// Each surah's audio is read as an AMR stream from a resource named after the surah
		// number. Surah 3 plays "3.ini".
		player = javax.microedition.media.Manager.createPlayer(this.getClass().getResourceAsStream(filename), "audio/amr");
        // The listener is registered before start so the first STARTED event reaches playerUpdate.
        player.addPlayerListener(this);
        player.prefetch();
        player.realize();
        // The volume control is fetched after realize and set before start, so playback begins at
        // the stored volume.
        volumeControl = (VolumeControl) player.getControl("VolumeControl");
        volumeControl.setLevel(volume);
        player.start();
        
    }

	/**
	 * Handles player events.
	 */
	public void playerUpdate(Player player1, String event, Object eventData) {
		try{
        // Only a start from media time 0 repaints the canvas.
        if (event.equals(PlayerListener.STARTED) && new Long(0L).equals(eventData)) {
		canvas.repaint();
	
        } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
            player1.stop();
        } else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
            player1.start();
        }else if (event.equals(PlayerListener.CLOSED)){
        	//Player is closed
        	player1.deallocate();
        	player1.close();
        	canvas.repaint();
        	canvas.repaint();
        }
		}
		catch (Exception e){
		}

    }

	
	public int getVolume (){
		return volume;
	}
	/**
	 * The volume is kept within 0..100, as a step from inside the range may pass its end.
	 */
	public int addVolume(int vol){
		volume = Math.min(volume + vol, 100);
		return volume;
	}
	public VolumeControl getVolumeControl(){
		return volumeControl;
	}
	public int subtractVolume(int vol){
		volume = Math.max(volume - vol, 0);
		return volume;
	}
	public Command getExitCommand(){
		return exitCommand;
	}
	public Command getTitleCommand(){
		return titleCommand;
	}
	public Command getIndexCommand(){
		return indexCommand;
	}
	public Command getLowerVolumeCommand(){
		return lowerVolumeCommand;
	}
	   public Command getRaiseVolumeCommand(){
	    	return raiseVolumeCommand;
	    }
	    public Command getStopCommand(){
	    	return stopCommand;
	    }
	    public Player getPlayer(){
	    	return player;
	    }
	    public Command getStartCommand(){
	    	return startCommand;
	    }
	    public Command getPauseCommand(){
	    	return pauseCommand;
	    }
}
