package LorreNor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameResources;
import unnamed.GameCanvas;

/**
 * Entry point. The static fields give other classes global access to the display, the canvas, the
 * resources and the running MIDlet.
 */
public class MIDletGame
extends MIDlet
{

	public static GameCanvas m_canvasGame; 
	public static Display    m_displayGame;
	
	public static GameResources  m_resGame; 
	public static MIDletGame  m_midletGame;
	

	public MIDletGame() 
	{
		System.gc();
		
		m_displayGame  = Display.getDisplay(this);
		m_midletGame  = this;
		
		m_resGame = GameResources.create();
		if (m_resGame == null) QuitGame();

		m_canvasGame = GameCanvas.create(m_resGame);		
		if (m_canvasGame == null) QuitGame();
	}
	
	public void  destroyApp(boolean unconditional) {
		try{
			m_midletGame = null;
			super.notifyDestroyed();
		}
		catch(Exception e){}
	}
	
	public void pauseApp() 
	{

		try{
			// While the canvas exists and is not running (hidden or waiting for a key), nothing is
			// done. Otherwise the music is stopped before the platform is told the MIDlet is paused.
			if(m_canvasGame != null && GameCanvas.screenState != 2){ return;}

			GameResources.stopMusic();
			super.notifyPaused();
		}
		catch(Exception e){}
	}	
	
	public static void	newGame()
	{
	}
	
	public void startApp() {
		
		try{
			// The canvas is started before it becomes the current displayable. An exception here,
			// or a missing canvas, is printed and ends the game.
			m_canvasGame.startThread();
			m_displayGame.setCurrent(m_canvasGame);
		}
		catch(Exception e){ 
			e.printStackTrace();
			QuitGame();
		}
	}
	
	public static void QuitGame(){
		Quit();
	}
	
	/**
	 * Draws the image on the Graphics the canvas is currently painting with.
	 */
	public static void DrawImage(Image image, int x, int y, int anchor)
	{
		GameCanvas.screenGraphics.drawImage(image, x, y, anchor);
	}
	
	public static void Quit()
	{		
		// The reference is cleared after destroyApp, so a second Quit call does not destroy the
		// MIDlet again.
		if(m_midletGame != null)
			m_midletGame.destroyApp(true);
		m_midletGame = null;
		System.gc();
	}
	
	
	
	public static void printState(String aString){
		
	}
	
	public static void println(String aString){
		
	}

}
