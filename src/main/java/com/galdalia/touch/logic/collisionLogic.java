package com.galdalia.touch.logic;

import com.galdalia.touch.entity.Buff;
import com.galdalia.touch.entity.Bullet;
import com.galdalia.touch.entity.Candy;
import com.galdalia.touch.entity.Enemy;
import com.galdalia.touch.entity.Hero;

public class collisionLogic {
	public static boolean checkCollision(Buff buff,Hero hero)
	{
		boolean collision;
		float buff_x,buff_y,hero_x,hero_y,distanceSquared,reachSquared;
		buff_x = buff.getDst().left + buff.getBuffWidth()/2;
		buff_y = buff.getDst().top  + buff.getBuffHeight()/2;
		hero_x = hero.getHero_x();
		hero_y = hero.getHero_y();
		distanceSquared = (buff_x-hero_x)*(buff_x-hero_x) + (buff_y-hero_y)*(buff_y-hero_y);
		reachSquared = (buff.getBuffWidth()/3+hero.getHeroSize())*(buff.getBuffWidth()/3+hero.getHeroSize());
		if(distanceSquared > reachSquared)
			collision = false;
		else
			collision = true;
		return collision;
	}
	public static boolean checkCollision(Enemy enemy,Hero hero)
	{
		boolean collision;
		float enemy_x,enemy_y,hero_x,hero_y,distanceSquared,reachSquared;
		enemy_x = enemy.getDst().left + enemy.getEnemyWidth()/2;
		enemy_y = enemy.getDst().top  + enemy.getEnemyHeight()/2;
		hero_x = hero.getHero_x();
		hero_y = hero.getHero_y();
		distanceSquared = (enemy_x-hero_x)*(enemy_x-hero_x) + (enemy_y-hero_y)*(enemy_y-hero_y);
		reachSquared = (enemy.getEnemyHeight()*2/5+hero.getHeroSize())*(enemy.getEnemyHeight()*2/5+hero.getHeroSize());
		if(distanceSquared > reachSquared)
			collision = false;
		else
			collision = true;
		return collision;
	}
	
	public static boolean checkCollision(Enemy enemy,Bullet bullet)
	{
		boolean collision;
		float enemy_x,enemy_y,bullet_x,bullet_y,distanceSquared,reachSquared;
		enemy_x = enemy.getDst().left + enemy.getEnemyWidth()/2;
		enemy_y = enemy.getDst().top  + enemy.getEnemyHeight()/2;
		bullet_x = bullet.getDst().left + bullet.getBitmapWidth()/2;
		bullet_y = bullet.getDst().top  + bullet.getBitmapHeight()/2;
		distanceSquared = (enemy_x-bullet_x)*(enemy_x-bullet_x) + (enemy_y-bullet_y)*(enemy_y-bullet_y);
		reachSquared = (enemy.getEnemyWidth()/2+bullet.getBitmapHeight()/2)*(enemy.getEnemyWidth()/2+bullet.getBitmapHeight()/2);
		if(distanceSquared > reachSquared)
			collision = false;
		else
			collision = true;
		return collision;
	}
	
	public static boolean checkCollision(Buff buff,Candy candy)
	{
		boolean collision = false;
		float buff_x,buff_y,candy_x,candy_y,distanceSquared,reachSquared;
		buff_x = buff.getDst().left + buff.getBuffWidth()/2;
		buff_y = buff.getDst().top  + buff.getBuffHeight()/2;
		int[][] shape = candy.getShape();
		for (int i = 0; i < shape.length; i++) 
		{
			for (int j = 0; j < shape[i].length; j++) 
				if(shape[i][j] == 1)
				{
					candy_x = candy.getDstLeft()+j*candy.getCandyWidth()+candy.getCandyWidth()/2;
					candy_y = candy.getDstTop()+i*candy.getCandyHeight()+candy.getCandyHeight()/2;
					distanceSquared = (buff_x-candy_x)*(buff_x-candy_x) + (buff_y-candy_y)*(buff_y-candy_y);
					reachSquared = (buff.getBuffHeight()/2+candy.getCandyHeight()/2)*(buff.getBuffHeight()/2+candy.getCandyHeight()/2);
					if(distanceSquared > reachSquared)
						collision = false;
					else
					{
						collision = true;
						break;
					}
				}	
			if(collision)
				break;
		}
		return collision;
	}
	public static boolean checkCollision(Hero hero,Candy candy)
	{
		boolean collision = false;
		float hero_x,hero_y,candy_x,candy_y,distanceSquared,reachSquared;
		hero_x = hero.getHero_x();
		hero_y = hero.getHero_y();
		int[][] shape = candy.getShape();
		for (int i = 0; i < shape.length; i++) 
		{
			for (int j = 0; j < shape[i].length; j++) 
				if(shape[i][j] == 1)
				{
					candy_x = candy.getDstLeft()+j*candy.getCandyWidth()+candy.getCandyWidth()/2;
					candy_y = candy.getDstTop()+i*candy.getCandyHeight()+candy.getCandyHeight()/2;
					distanceSquared = (hero_x-candy_x)*(hero_x-candy_x) + (hero_y-candy_y)*(hero_y-candy_y);
					reachSquared = (hero.getHeroSize()+candy.getCandyHeight()/2)*(hero.getHeroSize()+candy.getCandyHeight()/2);
					if(distanceSquared > reachSquared)
						collision = false;
					else
					{
						// the hit cell is removed from the candy shape
						collision = true;
						shape[i][j] = 0;
						candy.setShape(shape);
						candy.setCandyCollisionX(candy_x);
						candy.setCandyCollisionY(candy_y);
						break;
					}
				}
				
			if(collision)
				break;
		}
		return collision;
	}
}
